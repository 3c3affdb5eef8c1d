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

/** A guest calling in to the stream. */
class GuestCaller {
    val guestCallerInfo = GuestCallerInfo()

    fun clear() {
        guestCallerInfo.name = ""
        guestCallerInfo.id = ""
    }
}

class GuestCallerInfo {
    var name = ""
    var id = ""
}
