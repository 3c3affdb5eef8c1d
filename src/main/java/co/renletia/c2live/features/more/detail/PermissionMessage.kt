package co.renletia.c2live.features.more.detail

import androidx.annotation.StringRes

/** Why the app asks for [permission]: shown before asking again and when it was refused. */
class PermissionMessage(@JvmField val permission: String, @StringRes @JvmField val messageRes: Int)
