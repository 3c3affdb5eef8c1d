/*
 * Callback whose argument type depends on kind. Kind 0 takes a Boolean; when it is true, the
 * description and color are cleared both as pending values and in streamInfo, then the details are
 * refreshed. Other kinds take a user id and refresh that opponent's row.
 */
package co.renletia.c2live.livestream1.host

import co.renletia.c2live.livestream1.LiveStreamBaseFragment

class HostUpdateCallback(val fragment: LiveStreamBaseFragment, val kind: Int) : Function1<Any?, Unit> {
	override operator fun invoke(arg: Any?) {
		when (kind) {
			0 -> {
				(fragment as LiveStreamHostFragment).run {
					if (arg as Boolean) {
						pendingDescription = ""
						pendingColor = 0
						streamInfo.streamDescription = ""
						streamInfo.descriptionColor = 0
						refreshStreamDetails()
					}
				}
				return
			}

			else -> {
				(fragment as HostFragment).run {
					val userId = arg as String
					val index = opponents.indexOfFirst { it.user.userId == userId }
					// Refresh only the changed opponent when it is in the list, otherwise everything
					if (index >= 0) {
						adapterOpponents.notifyItemChanged(index)
					} else {
						adapterOpponents.notifyDataSetChanged()
					}
				}
				return
			}
		}
	}
}
