package com.lin.baselib.dialog;

import android.text.TextUtils;
import android.view.View;
import com.lin.baselib.bean.model.OptionModelBean;
import com.lin.baselib.databinding.DialogCommonOptionsBinding;
import com.lin.baselib.dialog.base.BaseDialogFragment;
import com.lin.baselib.listener.OptionsClickListener;

/**
 * A title, a message and one or two buttons. With a cancel text the buttons are sure and cancel;
 * without one the single button closes the dialog as a normal click.
 */
public class CommonOptionsDialogFragment extends BaseDialogFragment<DialogCommonOptionsBinding> {

    private OptionModelBean optionModelBean = new OptionModelBean();
    private OptionsClickListener optionsClickListener;

    public static CommonOptionsDialogFragment newInstance() {
        return new CommonOptionsDialogFragment();
    }

    public OptionModelBean getOptionModelBean() {
        return optionModelBean;
    }

    public void setOptionModelBean(OptionModelBean optionModelBean) {
        this.optionModelBean = optionModelBean;
    }

    public void setOptionsClickListener(OptionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    @Override
    public void init() {
        DialogCommonOptionsBinding binding = getBinding();
        String content = optionModelBean.getContent();
        binding.tvTitle.setText(optionModelBean.getTitle());
        binding.tvTitle.setVisibility(TextUtils.isEmpty(optionModelBean.getTitle()) ? View.GONE : View.VISIBLE);
        binding.tvContent.setText(content);
        binding.tvSure.setText(optionModelBean.getSure());
        boolean single = TextUtils.isEmpty(optionModelBean.getCancel());
        binding.tvCancel.setVisibility(single ? View.GONE : View.VISIBLE);
        binding.tvCancel.setText(optionModelBean.getCancel());
        binding.tvSure.setOnClickListener(v -> {
            if (optionsClickListener == null) {
                dismissAllowingStateLoss();
            } else if (single) {
                optionsClickListener.normalClick(content);
                dismissAllowingStateLoss();
            } else {
                optionsClickListener.sureClick(content);
                dismissAllowingStateLoss();
            }
        });
        binding.tvCancel.setOnClickListener(v -> {
            if (optionsClickListener != null) {
                optionsClickListener.cancelClick(content);
                optionsClickListener.normalClick(content);
            }
            dismissAllowingStateLoss();
        });
    }
}
