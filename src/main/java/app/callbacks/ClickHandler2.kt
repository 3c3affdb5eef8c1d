package app.callbacks

import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import app.livestream.banner.LiveStreamBannerMenuFragment2
import app.player.TrackTag
import app.profile.interest.InterestHeaderHolder
import app.profile.interest.InterestItemHolder
import app.profilephoto.AddPhotoViewHolder
import app.upload.TrackGroupInfo
import co.renletia.c2live.features.entry.SignUpActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyGenderActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyLocationActivity
import co.renletia.c2live.livestream1.battle.BattleHostActionTask
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.google.common.collect.ImmutableList

class ClickHandler2(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as SignUpActivity).onBackPressedDispatcher.onBackPressed()
            1 -> {
                val holder = target as InterestHeaderHolder
                val pos = holder.bindingAdapterPosition
                val listener = holder.adapter.listener
                if (listener != null && pos > -1) listener.dispatch(pos)
            }
            2 -> {
                val holder = target as InterestItemHolder
                val pos = holder.bindingAdapterPosition
                val listener = holder.adapter.listener
                if (listener != null && pos > -1) listener.dispatch(pos)
            }
            3 -> {
                val holder = target as AddPhotoViewHolder
                val adapter = holder.adapter
                if (!adapter.selectionMode) {
                    val activity = adapter.activity
                    if (activity != null) activity.showPhotoMenu()
                }
            }
            4 -> {
                val menu = target as LiveStreamBannerMenuFragment2
                val bundle = Bundle()
                bundle.putString("data_type", "Menu/Ban")
                bundle.putBoolean("data_bool", menu.isBlocked)
                menu.sendModMenuResult(bundle)
            }
            5 -> {
                val view2 = target as TrackSelectionView
                val overrides = view2.g
                val clicked = view
                if (clicked === view2.c) {
                    view2.l = true
                    overrides.clear()
                } else if (clicked === view2.d) {
                    view2.l = false
                    overrides.clear()
                } else {
                    view2.l = false
                    val tag = clicked.getTag() as TrackTag
                    val group = tag.group
                    val trackGroup = group.b
                    val index = tag.trackIndex
                    val existing = overrides.get(trackGroup)
                    if (existing == null) {
                        if (!view2.i && overrides.size > 0) {
                            overrides.clear()
                        }
                        overrides.put(trackGroup, TrackGroupInfo(trackGroup, ImmutableList.of(index)))
                    } else {
                        val tracks = ArrayList(existing.tracks)
                        val isChecked = (clicked as CheckedTextView).isChecked()
                        val isAdaptive = view2.h && group.c
                        val isOn = isAdaptive || (view2.i && view2.f.size > 1)
                        if (isChecked && isOn) {
                            tracks.remove(index)
                            if (tracks.isEmpty()) {
                                overrides.remove(trackGroup)
                            } else {
                                overrides.put(trackGroup, TrackGroupInfo(trackGroup, tracks))
                            }
                        } else if (!isChecked) {
                            if (isAdaptive) {
                                tracks.add(index)
                                overrides.put(trackGroup, TrackGroupInfo(trackGroup, tracks))
                            } else {
                                overrides.put(trackGroup, TrackGroupInfo(trackGroup, ImmutableList.of(index)))
                            }
                        }
                    }
                }
                view2.a()
            }
            6 -> (target as AccountPrivacyGenderActivity).onBackPressedDispatcher.onBackPressed()
            7 -> (target as AccountPrivacyLocationActivity).onBackPressedDispatcher.onBackPressed()
            else -> {
                val battle = target as LiveStreamBattleHostFragment
                if (battle.layoutManager.findFirstVisibleItemPosition() > 15) {
                    battle.binding!!.commentList.scrollToPosition(15)
                }
                battle.binding!!.commentList.postOnAnimation(BattleHostActionTask(12, battle))
                battle.updateScroll()
            }
        }
    }
}
