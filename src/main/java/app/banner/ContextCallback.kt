package app.banner

import android.content.Context
import app.api.ResultCallback2
import app.callbacks.ResponseHandler
import co.renletia.c2live.msb.FileManager.FileManager

class ContextCallback (val context: Context) : ResultCallback2 {

        override fun onResponse(it: String) {
            FileManager.handleResponse(context, it, ResponseHandler(context, 8))
        }
    }
