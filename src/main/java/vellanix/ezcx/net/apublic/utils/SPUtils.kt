package vellanix.ezcx.net.apublic.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Values kept in the app's shared preferences. get and put take the value's type from the
 * default or the value given; beans are kept serialized under their key. Kotlin reads a value as
 * SPUtils[context, key, default].
 */
object SPUtils {
    const val FILE_NAME = "share_data"

    private fun sp(context: Context?): SharedPreferences {
        return context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun put(context: Context?, key: String, `object`: Any?) {
        val editor = sp(context).edit()
        when (`object`) {
            is Int -> editor.putInt(key, `object`)
            is Boolean -> editor.putBoolean(key, `object`)
            is Float -> editor.putFloat(key, `object`)
            is Long -> editor.putLong(key, `object`)
            else -> editor.putString(key, `object`?.toString())
        }
        editor.apply()
    }

    /** Puts the value through the second context (e.g. the application's). */
    @JvmStatic
    fun put(context: Context?, key: String, `object`: Any?, target: Context?) {
        put(target, key, `object`)
    }

    @JvmStatic
    operator fun get(context: Context?, key: String, defaultObject: Any): Any {
        val sp = sp(context)
        return when (defaultObject) {
            is Int -> sp.getInt(key, defaultObject)
            is Boolean -> sp.getBoolean(key, defaultObject)
            is Float -> sp.getFloat(key, defaultObject)
            is Long -> sp.getLong(key, defaultObject)
            else -> sp.getString(key, defaultObject.toString())!!
        }
    }

    @JvmStatic
    fun remove(context: Context?, key: String) {
        sp(context).edit().remove(key).apply()
    }

    @JvmStatic
    fun putBean(context: Context?, key: String, bean: Any?) {
        try {
            val bytes = ByteArrayOutputStream()
            val out = ObjectOutputStream(bytes)
            out.writeObject(bean)
            out.close()
            put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The bean saved under key, or null when none is saved or it cannot be read back.
     */
    @JvmStatic
    fun getBean(context: Context?, key: String): Any? {
        val value = sp(context).getString(key, null) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))).readObject()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
