package co.renletia.c2live.livestream1.model

/** The host's guest boxes: which box is selected, the guests waiting for it, and how many boxes are open. */
class GuestBoxState {
    val items = ArrayList<Any>()
    var selected = 0
    var level = 1

    fun select(box: Int) {
        selected = box
    }
}

/** The member who calls in to go live: the stream's publisher. */
class GuestCaller(publisher: co.renletia.c2live.features.profile.model.Profile) {
    val guestCallerInfo = GuestCallerInfo(publisher.user.displayName, publisher.user.userId)
}

class GuestCallerInfo(val name: String, val id: String)
