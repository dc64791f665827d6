package com.ss.android.gpt.api.model

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** A home list item whose first showing is reported. */
open class ExposureModel(val text: String) {
    private var exposed = false

    fun onExposed(position: Int) {
        if (exposed) return
        exposed = true
        AppLog.onEventV3("home_item_show", JSONObject().put("text", text).put("position", position))
    }
}

/** A suggested question. */
class ChatQuestion(text: String) : ExposureModel(text)

data class SearchBarModel(val hint: String)

/** A shortcut in the two-column header grid. */
data class ShortcutModel(val name: String)

data class ActionModel(val text: String)

data class CardModel(val title: String, val desc: String)

class DividerModel

open class EmptyModel(val text: String = "")

/** Extra space between two sections. */
class SectionSpacingModel : EmptyModel()
