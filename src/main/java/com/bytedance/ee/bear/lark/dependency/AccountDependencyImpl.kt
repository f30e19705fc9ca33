package com.bytedance.ee.bear.lark.dependency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.im.sdk.service.ImServices
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.profile_api.ProfilePageController

/** The app's account pages for the docs: a person's profile page with its controller. */
class AccountDependencyImpl : IAccountDependency {
    override fun buildProfileFragment(session: UserSession, userId: String, title: String): Pair<Fragment?, ProfilePageController?> {
        if (userId.isEmpty()) return Pair(null, null)
        val fragment = ProfileFragment().apply {
            arguments = Bundle().apply {
                putString(ProfileFragment.ARG_USER_ID, userId)
                putString(ProfileFragment.ARG_TITLE, title)
                putBoolean(ProfileFragment.ARG_SELF, userId == session.userId)
            }
        }
        return Pair(fragment, fragment)
    }
}

/** A person's profile: the heading it was opened with and the person's name. */
class ProfileFragment : Fragment(), ProfilePageController {
    private var clickListener: ProfilePageController.OnViewClickListener? = null
    private var scrollTopListener: ProfilePageController.OnScrollTopListener? = null
    private var fullScreen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.docs_profile_fragment, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.profile_title).text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.profile_user).text = getString(
            if (args.getBoolean(ARG_SELF)) R.string.Doc_Profile_Self else R.string.Doc_Profile_User, nameOf(args.getString(ARG_USER_ID).orEmpty())
        )
        view.findViewById<View>(R.id.profile_header).setOnClickListener { clickListener?.onViewClick(it) }
        view.findViewById<ScrollView>(R.id.profile_scroll).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            scrollTopListener?.onReachTop(scrollY)
        }
        view.findViewById<View>(R.id.profile_handle).visibility = if (fullScreen) View.GONE else View.VISIBLE
        return view
    }

    /** The user's name as the client core's directory keeps it; the id when it keeps none. */
    private fun nameOf(userId: String): String =
        ImServices.chatterService().getChatters(listOf(userId))[userId]?.name?.takeIf { it.isNotEmpty() } ?: userId

    override fun setOnViewClickListener(listener: ProfilePageController.OnViewClickListener?) {
        clickListener = listener
    }

    override fun setOnScrollTopListener(listener: ProfilePageController.OnScrollTopListener?) {
        scrollTopListener = listener
    }

    /** In full screen the page drops its drag handle. */
    override fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        view?.findViewById<View>(R.id.profile_handle)?.visibility = if (fullScreen) View.GONE else View.VISIBLE
    }

    companion object {
        const val ARG_USER_ID = "user_id"
        const val ARG_TITLE = "title"
        const val ARG_SELF = "self"
    }
}
