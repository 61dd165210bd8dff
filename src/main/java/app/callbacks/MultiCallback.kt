/*
 * Implements several callback interfaces in one object; each method casts the owner to what its
 * callback needs. The longest path, a(File), reads a binary file into named e3.a_2 arrays and
 * renames their keys through e3.b_2.a(). It then builds an e3.b_2 from them and, for each element
 * of the owner list, either executes d3.i_2 for a missing rule file or passes the existing file to
 * an e3.f_2.
 */
package app.callbacks

import android.view.View
import billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.libstate.MultiStateContainer
import com.lin.moduleaudio.fragment.music.LocalMusicFragment
import com.lin.moduleav.pk.PKView
import com.lin.moduleav.widget.AudioGameOpenView
import crash.CrashGuard
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Objects
import org.json.JSONObject
import state.OnStateContainerListener

/**
 * Each owner only reaches the interface methods that match its cast. `type` is read only in
 * onItemClick.
 */
@Suppress("UNCHECKED_CAST")
class MultiCallback(private val owner: Any, private val type: Int) :
    d3.i_2.a_2, Continuation<Any?, Any?>, OnStateContainerListener, OnItemChildClickListener,
    OnItemClickListener, PurchasesUpdatedListener {

    override fun onStateContainer(stateContainer: MultiStateContainer) {
        BaseStateDialogFragment.handleStateContainer(owner as BaseStateDialogFragment<*>, stateContainer)
    }

    /**
     * The owner must be a List<ModelManager.a_2>. Each stage yields null on failure, and a null
     * skips every later stage, so no rule file is handled.
     */
    override fun a(file: File) {
        val slaves = owner as List<ModelManager.a_2>
        var weights: HashMap<String, e3.a_2>? = null
        // Parsing runs only when CrashGuard.isCrashing returns false for e3.h_2; otherwise weights
        // stays null.
        if (!CrashGuard.isCrashing(e3.h_2::class.java)) {
            try {
                val fileInputStream = FileInputStream(file)
                val available = fileInputStream.available()
                val dataInputStream = DataInputStream(fileInputStream)
                val bytes = ByteArray(available)
                dataInputStream.readFully(bytes)
                dataInputStream.close()
                // Layout: little-endian JSON length, JSON of tensor shapes, then the float data
                if (available >= 4) {
                    val header = ByteBuffer.wrap(bytes, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    // Example: header bytes 10 00 00 00 give a jsonLength of 10, so the JSON spans
                    // bytes 4 to 13 and the first float array starts at offset 14.
                    val jsonLength = header.getInt()
                    var offset = jsonLength + 4
                    // A file shorter than the header plus the JSON yields no weights.
                    if (available >= offset) {
                        val jsonObject = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                        val names = jsonObject.names()!!
                        val length = names.length()
                        val keys = arrayOfNulls<String>(length)
                        for (index in 0 until length) {
                            keys[index] = names.getString(index)
                        }
                        // Keys are sorted because the offset advances per key, so the data section
                        // must store the arrays in ascending name order.
                        if (length > 1) {
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, e3.a_2>()
                        var complete = true
                        for (key in keys) {
                            if (key == null) {
                                continue
                            }
                            val shapeArray = jsonObject.getJSONArray(key)
                            val shape = IntArray(shapeArray.length())
                            // size is the product of the dimensions: shape [3, 4] gives 12 floats,
                            // read as 48 bytes.
                            var size = 1
                            for (index in shape.indices) {
                                shape[index] = shapeArray.getInt(index)
                                size *= shape[index]
                            }
                            val byteCount = size * 4
                            val end = offset + byteCount
                            // If an array would run past the end of the file, parsing stops and
                            // the whole map is dropped rather than kept partly filled.
                            if (end > available) {
                                complete = false
                                break
                            }
                            val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                            buffer.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = e3.a_2(shape)
                            buffer.asFloatBuffer().get(tensor.a(), 0, size)
                            parsed[key] = tensor
                            offset = end
                        }
                        if (complete) {
                            weights = parsed
                        }
                    }
                }
            } catch (e: Exception) {
                // unreadable model file: no weights
            } catch (th: Throwable) {
                CrashGuard.handleThrowable(th, e3.h_2::class.java)
            }
        }

        var mappedWeights: HashMap<String, e3.a_2>? = null
        if (weights != null) {
            val renamedWeights = HashMap<String, e3.a_2>()
            // A key found in the mapping takes its mapped name, and any other key keeps its own;
            // with an entry mapping x to y, the array under x ends up under y. A key mapped to
            // null discards the whole renamed map.
            val mapping = e3.b_2.a()
            var complete = true
            for ((key, value) in weights) {
                var mappedKey = key
                if (mapping.containsKey(key)) {
                    val renamed = mapping[key] as String?
                    if (renamed == null) {
                        complete = false
                        break
                    }
                    mappedKey = renamed
                }
                // If two keys are renamed to the same name, the one the HashMap iterates last is
                // kept.
                renamedWeights[mappedKey] = value
            }
            if (complete) {
                mappedWeights = renamedWeights
            }
        }

        var model: e3.b_2? = null
        if (mappedWeights != null) {
            try {
                // If construction fails, model stays null and the loop below is skipped.
                model = e3.b_2(mappedWeights, null)
            } catch (e: Exception) {
                // model could not be built
            }
        }
        if (model != null) {
            for (slave in slaves) {
                // With g() returning x and h() returning 2, the name is x_2_rule, placed in the
                // directory e3.h_2.a().
                val ruleFileName = "${slave.g()}_${slave.h()}_rule"
                val ruleUri = slave.e()
                val onRuleFile = e3.f_2(slave, model)
                val ruleFile = File(e3.h_2.a(), ruleFileName)
                // With a URI and no local file, d3.i_2 runs with onRuleFile as its callback and
                // the loop moves on. Otherwise onRuleFile.a receives the file directly, which
                // happens even when it does not exist if the URI is null.
                if (ruleUri != null && !ruleFile.exists()) {
                    d3.i_2(ruleUri, ruleFile, onRuleFile).execute()
                    continue
                }
                onRuleFile.a(ruleFile)
            }
        }
    }

    /**
     * Copies a finished Task into the owner TaskCompletionSource. The try variants leave an
     * already completed source unchanged, requireNonNull throws if a failed task carries no
     * exception, and the method always returns null.
     */
    override fun then(task: Task<Any?>): Any? {

        val taskCompletionSource = owner as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            taskCompletionSource.trySetResult(task.result)
        } else {
            taskCompletionSource.trySetException(
                Objects.requireNonNull<Exception>(
                    task.exception
                )
            )
        }
        return null
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Code 5 passes the clicked position to PKView; any other code slides in the
        // AudioGameOpenView panels and ignores the position.
        when (type) {
            5 -> PKView.onHostSeatClick(owner as PKView, position)
            else -> AudioGameOpenView.slideInPanelsFrom(owner as AudioGameOpenView)
        }
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the position is forwarded; the adapter and view are unused.
        LocalMusicFragment.onLocalMusicItemClick(owner as LocalMusicFragment, position)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase?>?
    ) {
        BillingManager.handlePurchasesUpdated(owner as BillingManager, billingResult, purchases)
    }
}
