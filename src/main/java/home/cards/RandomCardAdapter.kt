/*
 * Binds random-user cards for a card-stack adapter. convert fills each card from datas at the
 * given position and forwards the card's button clicks to listener. A follow click also stores a
 * weak reference to that card's icon, so updateFollowIcon can repaint it later. getItems exposes
 * the same list that convert reads from.
 */
package home.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cardbase.BaseCardAdapter
import com.lin.baselib.bean.home.random.RandomListBean
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.weight.CommonLevelView
import com.lin.modulehome.R
import java.lang.ref.WeakReference

class RandomCardAdapter(
    private val context: Context,
    private var datas: List<RandomListBean>
) : BaseCardAdapter() {

    /**
     * While this is null, the card clicks still pass the debounce but call nothing.
     */
    var listener: CardListener? = null
    /**
     * Only the most recently clicked follow icon is kept. The weak reference lets a discarded card
     * view be collected.
     */
    private var followImage:WeakReference<ImageView>? = null //最近一次点击关注的卡片图标

    interface CardListener {
        fun onBackgroundClick()
        fun onFollowClick(position: Int)
        fun onChatClick()

        /**
         * 切换下一个
         */
        fun next()
    }

    override fun getLayoutId(): Int = R.layout.item_random_card


    /**
     * Fields are read from datas[position], not from obj. The cast still throws if obj is not a
     * RandomListBean. An empty datas list leaves the view unbound.
     */
    override fun convert(position: Int, view: View, obj: Any?) {
        val item = obj as RandomListBean
        if (datas.isNotEmpty()) {
            val randomListBean = datas[position]
            val ivChangeBg = view.findViewById<View>(R.id.ivChangeBg) as ImageView
            val ivAvatar = view.findViewById<View>(R.id.iv_avatar) as ImageView
            val tvNickName = view.findViewById<View>(R.id.tvNickName) as TextView
            val ivSex = view.findViewById<View>(R.id.ivSex) as ImageView
            val tvAge = view.findViewById<View>(R.id.tvAge) as TextView
            val levelView = view.findViewById<View>(R.id.commonLevel) as CommonLevelView
            val tvContent = view.findViewById<View>(R.id.tvContent) as TextView
            val ivFollow = view.findViewById<View>(R.id.ivFollow) as ImageView
            val ivChat = view.findViewById<View>(R.id.ivChat) as ImageView
            val ivNext = view.findViewById<View>(R.id.ivNext) as ImageView

            ivAvatar.loadImage(context, randomListBean.avatar)
            levelView.setLevel(randomListBean.level)
            tvNickName.text = randomListBean.nickname
            // Gender 1 shows the male icon; any other value shows the female icon.
            ivSex.setImageResource(if (randomListBean.gender == 1) R.mipmap.male else R.mipmap.female)
            tvAge.text = randomListBean.age.toString()
            tvContent.text = randomListBean.signature

            // 更新关注按钮图标
            ivFollow.setImageResource(
                if (randomListBean.follows == 0)
                    R.mipmap.user_follow
                else
                    R.mipmap.user_followed
            )

            // 点击事件 - 防抖
            ivChangeBg.doubleCheckClick {
                listener?.onBackgroundClick()
            }

            ivFollow.doubleCheckClick {
                // The icon is stored before the listener runs, so an updateFollowIcon call made
                // from the callback repaints this card.
                followImage = WeakReference(ivFollow)
                listener?.onFollowClick(position)
            }

            ivChat.doubleCheckClick {
                listener?.onChatClick()
            }

            ivNext.doubleCheckClick {
                listener?.next()
            }
        }
    }

    /**
     * The argument works as a follow state: 0 shows the follow icon, anything else shows followed.
     * Nothing happens if no follow click was recorded or its view has been collected.
     */
    fun updateFollowIcon(position: Int) {
         if (position == 0) {
             followImage?.get()?.setImageResource(
                 R.mipmap.user_follow
             )
         }else{
             followImage?.get()?.setImageResource(
                 R.mipmap.user_followed
             )
         }
    }
    override fun getItems(): List<RandomListBean> {
        return datas
    }
}
