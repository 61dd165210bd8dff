package com.lin.baselib.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lin.baselib.refresh.SmartRecyclerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An activity that is one list: its SmartRecyclerView gets the layout manager, adapter and loader
 * when the view is made (after initOtherViewData), and the first page (0, which restarts the
 * cursor) loads at once unless the screen says otherwise.
 */
public abstract class BaseRVActivity<VB extends ViewBinding, T> extends BaseActivity<VB> {

    public abstract SmartRecyclerView<T> getSmartRecyclerView();

    public abstract BaseQuickAdapter<T, ?> getAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract Function1<Integer, Unit> getLoadData();

    public boolean isRefreshAtOnStart() {
        return true;
    }

    @Override
    public void initViewData() {
        initOtherViewData();
        getSmartRecyclerView().getRecyclerView().setLayoutManager(getLayoutManager());
        getSmartRecyclerView().setSmartRefreshUtil(getAdapter(), 0, true, true, getLoadData());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRefreshAtOnStart()) getSmartRecyclerView().startRefresh();
    }
}
