/*
 * Holds the outcome of a gift win and fills it from a JSONObject, converting winner and gems
 * through CommonUtils and copying the URL strings.
 */
package app.gift.model

import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class GiftWinResult {
    var winner: Int = 0
    var gems: Long = 0L
    var winningGiftId: Int = 0
    var urlAnimation: String = ""
    var urlAudioAndroid: String = ""
    var urlAudioIos: String = ""

    fun parseJson(json: JSONObject) {
        // An empty object changes nothing.
        if (json.length() < 1) {
            return
        }
        // Absent or null keys are skipped and keep their earlier values, unlike winningGiftId
        // below, which is reassigned on every non-empty parse.
        if (!json.isNull("winner")) {
            this.winner = CommonUtils.toInt(0, json.opt("winner"))
        }
        if (!json.isNull("gems")) {
            this.gems = CommonUtils.toLong(0L, json.opt("gems"))
        }
        if (!json.isNull("urlAnimation")) {
            this.urlAnimation = json.optString("urlAnimation")
        }
        if (!json.isNull("urlAudioAndroid")) {
            this.urlAudioAndroid = json.optString("urlAudioAndroid")
        }
        if (!json.isNull("urlAudioIos")) {
            this.urlAudioIos = json.optString("urlAudioIos")
        }

        this.winningGiftId = CommonUtils.toInt(0, json.opt("winningGiftId"))
    }
}
