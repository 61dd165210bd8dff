package com.lin.modulelogin.viewModel

import android.app.Activity
import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.modulelogin.dailog.TipsListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class TipsViewModel(application: Application) : BaseVM(application) {

    /**
     * Shows the agreement text with the names of the user agreement and the privacy policy as
     * links that the listener opens.
     */
    fun setupAgreement(
        activity: Activity,
        textView: TextView,
        content: String,
        userAgreement: String,
        privacyPolicy: String,
        listener: TipsListener
    ) {
        val text = SpannableString(content)
        link(text, userAgreement) { listener.onUserAgreementClick() }
        link(text, privacyPolicy) { listener.onPrivacyPolicyClick() }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun link(text: SpannableString, name: String, click: () -> Unit) {
        val start = text.indexOf(name)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = click()
        }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Tells the server how the agreement was answered. The dialog closes at once, so the report
     * doesn't run on this view model's scope.
     */
    fun logService(action: String, userId: String?) {
        val params = JSONObject()
        params.put("action", action)
        params.put("userId", userId.orEmpty())
        GlobalScope.launch {
            runCatching { ServiceManager.loginService.logService(params.createRequestBody()) }
        }
    }
}
