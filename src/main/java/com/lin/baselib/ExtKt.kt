/*
 * Gathers top-level extension helpers that an Android UI layer calls for text direction, guarded
 * clicks, permission gating, toasts, Glide image loading, view snapshots, ViewModel lookup,
 * Retrofit services, JSON request bodies, on-disk nine-patch backgrounds and state-container
 * switching. Most helpers are thin wrappers that build one call chain and hand it to a library or
 * a project utility such as ToastUtil, AppCache or RetrofitHelper, so any shared state lives in
 * those objects rather than here. The @JvmName functions repeat some receivers as first
 * parameters, giving Java callers distinct method names in the ExtKt class. The nine-patch loader
 * reads its file in a coroutine on the IO dispatcher and touches the view only after switching
 * back to Main.
 */
@file:JvmName("ExtKt")

package com.lin.baselib

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.lin.baselib.ninepatch.NinePatchChunk
import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.retrofit.RetrofitHelper
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.transformer.CircleBorderTransform
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.ClickUtil
import com.lin.baselib.util.ToastUtil
import com.lin.libstate.MultiStateContainer
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import jp.wasabeef.glide.transformations.BlurTransformation
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import state.StateEvent

/**
 * Wraps the text in Unicode directional marks chosen against the default locale's direction, so
 * mixed left-to-right and right-to-left text keeps its order when embedded in a larger string.
 */
fun String.biDiFormat(): String {
    return BidiFormatter.getInstance(Locale.getDefault())
        .unicodeWrap(this, TextDirectionHeuristicsCompat.LOCALE)
}

/**
 * Same wrapping for a SpannableString, returned as a CharSequence instead of a String.
 */
fun SpannableString.biDiFormat(): CharSequence {
    return BidiFormatter.getInstance(Locale.getDefault())
        .unicodeWrap(this, TextDirectionHeuristicsCompat.LOCALE)
}


/**
 * Resolves against the context AppCache returns, so no Activity is needed and the string follows
 * that context's configuration.
 */
fun getStringByResId(@StringRes id: Int): String = AppCache.getContext().getString(id)

/**
 * Replaces any click listener already on the view; each click runs func only when
 * ClickUtil.isClickAvailable() returns true at that moment, and clicks for which it returns false
 * are dropped.
 */
fun View.doubleCheckClick(func: (View) -> Unit) {
    this.setOnClickListener {
        if (ClickUtil.isClickAvailable())
            func(it)
    }
}

/**
 * On API 33 (TIRAMISU) and above the permissions go through the given PermissionManager and
 * callBack runs only from granted(); below 33 callBack runs at once without any request being
 * made.
 */
fun Activity.checkPermission(
    permissionManager: PermissionManager,
    permissions: Array<String>,
    callBack: () -> Unit
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissionManager.requestPermissions(
            *permissions,
            callback = object : IPermissionCallback {
                override fun granted() {
                    callBack.invoke()
                }

                // A plain refusal ends silently: callBack does not run and nothing is shown, so
                // the caller gets no signal of the outcome.
                override fun refuse() {}
                // A permanent refusal shows the no_permission toast; callBack still does not run.
                override fun refuseAndNeverAskAgain() {
                    this@checkPermission.toastMessage(R.string.no_permission)
                }
            })
    } else {
        callBack.invoke()
    }
}

/**
 * Fragment twin of the Activity version, with the same version split and the same refusal
 * handling; the toast goes through the Fragment toastMessage overload.
 */
fun Fragment.checkPermission(
    permissionManager: PermissionManager,
    permissions: Array<String>,
    callBack: () -> Unit
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissionManager.requestPermissions(
            *permissions,
            callback = object : IPermissionCallback {
                override fun granted() {
                    callBack.invoke()
                }

                override fun refuse() {}
                override fun refuseAndNeverAskAgain() {
                    this@checkPermission.toastMessage(R.string.no_permission)
                }
            })
    } else {
        callBack.invoke()
    }
}

/**
 * None of the four toast overloads uses its Activity or Fragment receiver; each delegates to
 * ToastUtil, so the result does not depend on which screen calls it.
 */
fun Activity.toastMessage(message: String) {
    ToastUtil.toastShortMessage(message)
}

fun Activity.toastMessage(@StringRes id: Int) {
    ToastUtil.toastShortMessage(id)
}

fun Fragment.toastMessage(message: String) {
    ToastUtil.toastShortMessage(message)
}

fun Fragment.toastMessage(@StringRes id: Int) {
    ToastUtil.toastShortMessage(id)
}

/** The toasts and the guarded click, as callers name them with the screen (or view) first. */
@JvmName("toastMessageOn")
fun toastMessage(activity: Activity, message: String) = activity.toastMessage(message)

/**
 * Shares the JVM name toastMessageOn with the other two wrappers; their parameter types keep the
 * three Java signatures apart.
 */
@JvmName("toastMessageOn")
fun toastMessage(fragment: Fragment, message: String) = fragment.toastMessage(message)

@JvmName("toastMessageOn")
fun toastMessage(fragment: Fragment, @StringRes id: Int) = fragment.toastMessage(id)

/**
 * Receiver-first form for Java callers; only the Fragment variant of checkPermission has one here.
 */
@JvmName("checkPermissionOn")
fun checkPermission(fragment: Fragment, permissionManager: PermissionManager, permissions: Array<String>, callBack: () -> Unit) =
    fragment.checkPermission(permissionManager, permissions, callBack)

@JvmName("doubleCheckClickOn")
fun doubleCheckClick(view: View, func: (View) -> Unit) = view.doubleCheckClick(func)

/**
 * Passes moneyId straight to ToastUtil.showCouponToast; the fragment itself is not used.
 */
fun Fragment.toastCouponMessage(message: String, moneyId: Int) {
    ToastUtil.showCouponToast(message, moneyId)
}


/**
 * Loads a drawable resource with center crop, showing the loading drawable both while waiting and
 * if the load fails; Glide.with(activity) ties the request to that activity's lifecycle.
 */
fun ImageView.loadImage(activity: Activity, @DrawableRes resInt: Int) {
    Glide.with(activity).load(resInt)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .centerCrop()
        .into(this)
}

/**
 * No placeholder or error image is set; the picture fades in over 1000 ms.
 */
fun ImageView.loadImageAtRoomBg(activity: Activity, @DrawableRes resInt: Int) {
    Glide.with(activity).load(resInt)
        .centerCrop()
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder(1000).build()
            )
        )
        .into(this)

}

fun ImageView.loadImage(activity: Activity, url: String) {
    Glide.with(activity).load(url)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .centerCrop()
        .into(this)
}



/**
 * URL version of the room background: the same 1000 ms cross-fade, with bg_room shown if the load
 * fails.
 */
fun ImageView.loadImageAtRoomBg(activity: Activity, url: String) {
    Glide.with(activity).load(url)
        .centerCrop()
        .error(R.mipmap.bg_room)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder(1000).build()
            )
        )
        .into(this)

}


/**
 * Context-bound variant; when the context is an Activity Glide follows its lifecycle, otherwise
 * the application's.
 */
fun ImageView.loadImage(context: Context, @DrawableRes resInt: Int) {
    Glide.with(context).load(resInt)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .centerCrop()
        .into(this)
}

/** Stops the view's load and clears its picture. */
fun ImageView.clearLoad(context: Context) {
    Glide.with(context).clear(this)
}

/**
 * Bare load with Glide defaults: no placeholder, no error image and no explicit crop.
 */
fun ImageView.loadImageNoCenterCropAndPlace(context: Context, @DrawableRes resInt: Int) {
    Glide
        .with(context).load(resInt)
        .into(this)

}


/**
 * Same options as the resource version, with the String model handed to Glide.load unchanged.
 */
fun ImageView.loadImage(context: Context, resInt: String) {
    Glide.with(context).load(resInt)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .centerCrop()
        .into(this)
}

/**
 * Keeps placeholder and error images but requests no crop, so Glide fits the image according to
 * the view's own scaleType.
 */
fun ImageView.loadImageNoCenterCrop(context: Context, resInt: String) {
    Glide.with(context).load(resInt)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .into(this)
}

fun ImageView.loadImageNoCenterCropAndPlace(context: Context, resInt: String) {
    Glide.with(context).load(resInt)
        .into(this)
}



/**
 * The bitmap goes to an anonymous target rather than to the view, so setImageBitmap is called by
 * hand and callBack reports true on success and false on failure; no placeholder or transformation
 * is applied.
 */
fun ImageView.loadImageAsBitmap(context: Context, resInt: String, callBack: (Boolean) -> Unit) {
    Glide.with(context).asBitmap().load(resInt).into(object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            setImageBitmap(resource)
            callBack.invoke(true)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            callBack.invoke(false)
        }
    })
}

/**
 * Like loadImage, but fitCenter scales the whole picture inside the view instead of cropping it.
 */
fun ImageView.loadImageWithFitCenter(context: Context, resInt: String) {
    Glide.with(context).load(resInt)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .fitCenter()
        .into(this)
}

/**
 * Game-mode images use their own loading and error mipmaps instead of the shared loading drawable.
 */
fun ImageView.loadImageGameMode(context: Context, resInt: String) {
    Glide.with(context).load(resInt)
        .centerCrop()
        .placeholder(R.mipmap.ic_game_mode_loading)
        .error(R.mipmap.ic_game_mode_error)
        .into(this)
}

/**
 * DiskCacheStrategy.NONE keeps the image out of the disk cache, so each load fetches the URL again
 * unless Glide still holds it in memory.
 */
fun ImageView.loadImageNoCache(activity: Activity, url: String) {
    Glide.with(activity).load(url)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(this)
}


/**
 * Only an error image is set; there is no placeholder while the file decodes.
 */
fun ImageView.loadImageByFile(context: Context, file: File) {
    Glide.with(context).asDrawable().load(file)
        .error(R.drawable.loading)
        .centerCrop()
        .into(this)
}

/**
 * An already decoded bitmap still goes through Glide, so it gets the same center crop and
 * placeholder handling as the other loaders.
 */
fun ImageView.loadImageByBitmap(context: Context, bitmap: Bitmap) {
    Glide.with(context).asDrawable().load(bitmap)
        .placeholder(R.drawable.loading)
        .error(R.drawable.loading)
        .centerCrop()
        .into(this)
}

/**
 * BlurTransformation(5, 100) uses radius 5 and sampling 100, so the image is shrunk by that factor
 * before blurring; dontAnimate drops Glide's default fade.
 */
fun ImageView.loadBurlImage(context: Context, url: String) {
    Glide.with(context).load(url).dontAnimate()
        .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 100)))
        .into(this)
}

/**
 * Blurred as in loadBurlImage, with default_video_bg as both placeholder and error image.
 */
fun ImageView.loadBurlImagePlaceholder(context: Context, url: String) {
    Glide.with(context).load(url).dontAnimate()
        .placeholder(R.mipmap.default_video_bg)
        .error(R.mipmap.default_video_bg)
        .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 100)))
        .into(this)
}


/**
 * One FitCenter instance serves both still images and animated WebP drawables; optionalTransform
 * skips result types with no matching transformation instead of failing, so non-WebP images still
 * load.
 */
fun ImageView.loadWebpImage(context: Context, resInt: String) {
    val options = FitCenter()
    Glide.with(context).load(resInt)
        .error(R.drawable.loading)
        .optionalTransform(options)
        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options))
        .into(this)
}

/**
 * Resource counterpart of loadWebpImage, with the same FitCenter handling for animated WebP.
 */
fun ImageView.loadWebpLocalRes(context: Context, @DrawableRes resInt: Int) {
    val options = FitCenter()
    Glide.with(context).load(resInt)
        .error(R.drawable.loading)
        .optionalTransform(options)
        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options))
        .into(this)
}

/**
 * No transformation is requested, so Glide applies its default fit for the view's scaleType.
 */
fun ImageView.loadWebpLocalResDefault(context: Context, @DrawableRes resInt: Int) {
    Glide.with(context).load(resInt)
        .error(R.drawable.loading)
        .into(this)
}

/**
 * Like loadWebpImage but with no error image, so a failed load leaves the view without a drawable.
 */
fun ImageView.loadWebpImageByUrl(context: Context, url: String) {
    val options = FitCenter()
    Glide.with(context).load(url)
        .optionalTransform(options)
        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options))
        .into(this)
}

/**
 * Bare URL load with no options at all.
 */
fun ImageView.loadWebpImageDefault(context: Context, url: String) {
    Glide.with(context).load(url)
        .into(this)
}

/**
 * The circle and its border of borderWidth in color come from CircleBorderTransform;
 * ic_circle_loading stands in while loading and on failure.
 */
fun ImageView.loadImageWithCircle(context: Context, resInt: String, borderWidth: Int, color: Int) {
    Glide.with(context).load(resInt)
        .placeholder(R.drawable.ic_circle_loading)
        .error(R.drawable.ic_circle_loading)
        .centerCrop()
        .transform(CircleBorderTransform(context, borderWidth, color))
        .into(this)
}

/** The same, called with the view first. */
@JvmName("loadImageWithCircleOf")
fun loadImageWithCircle(view: ImageView, context: Context, resInt: String, borderWidth: Int, color: Int) =
    view.loadImageWithCircle(context, resInt, borderWidth, color)

/**
 * Resource version of loadImageWithCircle, with the same placeholder and border transform.
 */
fun ImageView.loadImageWithCircleRes(
    context: Context,
    @DrawableRes resInt: Int,
    borderWidth: Int,
    color: Int
) {
    Glide.with(context).load(resInt)
        .placeholder(R.drawable.ic_circle_loading)
        .error(R.drawable.ic_circle_loading)
        .centerCrop()
        .transform(CircleBorderTransform(context, borderWidth, color))
        .into(this)
}

/**
 * With a null placeImg Glide runs with no placeholder and no error image; otherwise the same image
 * serves as both.
 */
fun ImageView.loadImageWithCustomPlaceImg(context: Context, resInt: String, placeImg: Int?) {
    Glide.with(context).load(resInt).also {
        if (placeImg != null) {
            it.placeholder(placeImg).error(placeImg)
        }
    }.into(this)
}

/**
 * The gradient runs horizontally from x=0 to an estimated width of textSize times the character
 * count; for 20px text of 6 characters it ends at x=120, and CLAMP paints everything past that in
 * endColor. Color.parseColor throws IllegalArgumentException for strings it cannot parse.
 */
fun TextView.colorGradientEnd(startColor: String, endColor: String) {
    val textWidth = paint.textSize * text.length
    val shader = LinearGradient(
        0f,
        0f,
        textWidth,
        0f,
        Color.parseColor(startColor),
        Color.parseColor(endColor),
        Shader.TileMode.CLAMP
    )
    paint.shader = shader
    invalidate()
}

/**
 * Forces an exact measure of width by height, lays the view out at the origin and draws it into a
 * bitmap of that size, so createBitmap(300, 200) yields a 300 by 200 bitmap; a zero width or
 * height makes Bitmap.createBitmap throw IllegalArgumentException.
 */
fun View.createBitmap(width: Int, height: Int): Bitmap {
    val measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    val wrapSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    measure(measureSpec, wrapSpec)
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    // RGB_565 has no alpha channel, so the white fill gives the view's transparent areas a white
    // background in the snapshot.
    canvas.drawColor(Color.WHITE)
    draw(canvas)
    return bitmap
}


// Activity级别ViewModel
@MainThread
inline fun <reified VM : ViewModel> ComponentActivity.createVM(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): VM {
    // Without a factory, the activity's default ViewModel factory is used.
    val factoryPromise = factoryProducer ?: {
        defaultViewModelProviderFactory
    }
    // Reading value right away resolves the ViewModel immediately; repeated calls with the same VM
    // class get the instance already held in the activity's viewModelStore.
    return ViewModelLazy(VM::class, { viewModelStore }, factoryPromise).value
}

/**
 * factoryProducer has no default, so callers must pass it, null included; a null leaves the
 * factory choice to createViewModelLazy, while ownerProducer picks whose store holds the ViewModel
 * (the fragment itself by default).
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.createVM(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)?,
): VM = createViewModelLazy(
    VM::class, { ownerProducer().viewModelStore }, factoryProducer
).value

// Activity树级别ViewModel
@MainThread
inline fun <reified VM : ViewModel> Fragment.createActivityVM(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): VM = createViewModelLazy(
    VM::class,
    { requireActivity().viewModelStore },
    factoryProducer ?: { requireActivity().defaultViewModelProviderFactory }
).value


/**
 * 传入创建好的网络服务Class文件
 */
fun <T> ServiceManager.createService(cls: Class<T>): T {
    // The ServiceManager receiver is not used; every call goes through the shared
    // RetrofitHelper.retrofit, so base URL and client settings come from there.
    return RetrofitHelper.retrofit.create(cls)
}


/**
 * Reads name.png from ConfigConstant.publicBubblePath on the calling thread and sets it as the
 * background; Drawable.createFromPath returns null for a missing or undecodable file, which clears
 * the background instead of throwing.
 */
fun View.loadLocalPathDrawable(name: String) {
    try {
        val drawable = Drawable.createFromPath(
            ConfigConstant.publicBubblePath + File.separator + name + ".png"
        )
        this.background = drawable
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * Serialises the whole object with toString() and sends it as UTF-8 with the application/json
 * content type.
 */
fun JSONObject.createRequestBody(): RequestBody {
    return toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
}

@JvmName("createRequestBodyOf")
fun createRequestBody(json: JSONObject): RequestBody = json.createRequestBody()


/**
 * Looks for rootPath/name.9.png, so rootPath skins and name chat give skins/chat.9.png; a found
 * file becomes a nine-patch background and TextViews also get white text. callBack runs only when
 * the file is missing, the activity is null or launching throws, never after success.
 */
fun View.loadNinePathToDrawable(
    activity: ComponentActivity?,
    name: String,
    rootPath: String,
    callBack: (() -> Unit)? = null
) {
    try {
        // The coroutine belongs to the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed; the file check and decoding run on IO.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            val filePath = rootPath + File.separator + name + ".9.png"
            val file = File(filePath)
            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                val chunk = NinePatchChunk.create9PatchDrawable(
                    AppCache.context,
                    bitmap,
                    null
                )
                // View changes have to happen on the main thread, hence the switch back before
                // setBackground and setTextColor.
                withContext(Dispatchers.Main) {
                    this@loadNinePathToDrawable.setBackground(


                        chunk
                    )
                    if (this@loadNinePathToDrawable is TextView) {
                        this@loadNinePathToDrawable.setTextColor(
                            AppCache.context.resources.getColor(
                                R.color.white
                            )
                        )
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    callBack?.invoke()
                }
            }
        } ?: run {
            // A null activity means no coroutine was launched, so the fallback runs synchronously
            // on the caller's thread.
            callBack?.invoke()
        }
    } catch (e: Exception) {
        callBack?.invoke()
        e.printStackTrace()
    }
}

/**
 * 展示 Loading 状态界面
 *
 */
inline fun <reified T : StateEvent> MultiStateContainer.showLoading(
    noinline callBack: () -> Unit = {},
) {
    // The four show helpers differ only in their names: each forwards to show<T> with the callback
    // wrapped in a lambda, so only the type argument T decides which state appears.
    show<T> { callBack.invoke() }
}

/**
 * 展示 Success 状态界面
 *
 */
inline fun <reified T : StateEvent> MultiStateContainer.showSuccess(noinline callBack: () -> Unit = {}) {
    show<T> { callBack.invoke() }
}

/**
 * 展示 Error 状态界面
 *
 */
inline fun <reified T : StateEvent> MultiStateContainer.showError(noinline callBack: () -> Unit = {}) {
    show<T> { callBack.invoke() }
}

/**
 * 展示 empty 状态界面
 *
 */
inline fun <reified T : StateEvent> MultiStateContainer.showEmpty(noinline callBack: () -> Unit = {}) {
    show<T> { callBack.invoke() }
}
