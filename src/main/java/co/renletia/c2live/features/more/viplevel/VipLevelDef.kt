package co.renletia.c2live.features.more.viplevel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipLevelDef(val level: Int, val name: String, val percentage: Double) : Parcelable
