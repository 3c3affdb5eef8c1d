package app.banner

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase
import api.ResultCallback2
import app.callbacks.ResponseHandler
import co.renletia.c2live.msb.FileManager

class ContextCallback (val context: Context) : ResultCallback2,
        SupportSQLiteOpenHelper.Factory {

        override fun invoke(it: String) {
            FileManager.openFile(context, it, ResponseHandler(context, 8))
        }

        // Builds the WorkManager database helper for the given configuration.
        override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {

            return WorkDatabase.Companion.a(context, configuration);
        }
    }
