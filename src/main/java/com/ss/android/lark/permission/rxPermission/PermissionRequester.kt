package com.ss.android.lark.permission.rxPermission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import com.bytedance.supervisor.token.Token
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions from any Activity and answers once: true when all are granted.
 * The token names the privacy scene asking.
 */
class PermissionRequester(private val activity: Activity) {
    fun request(token: Token, permissions: Array<String>): Observable<Boolean> {
        if (permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val fragment = RequestFragment()
        activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        activity.fragmentManager.executePendingTransactions()
        fragment.requestPermissions(permissions, REQUEST_CODE)
        return fragment.result.take(1)
    }

    /** A fragment without a view that receives the permission result for its activity. */
    @Suppress("DEPRECATION")
    class RequestFragment : Fragment() {
        val result: PublishSubject<Boolean> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    private companion object {
        const val TAG = "permission_requester"
        const val REQUEST_CODE = 4201
    }
}
