/*
 * Shows a two-level picker of weather locations fetched from the server and returns the chosen one
 * to the caller. On create it reads the saved location id from the user_config preferences, shows
 * a loading view and requests the city list. The JSON reply is parsed into a list of groups, each
 * a list of DataItem. GroupListAdapter renders each group as a titled section, and
 * ChildListAdapter lays out that section's items in flexbox rows. After binding, a coroutine is
 * launched with the parsed groups held in an AtomicReference, and clicking an item saves its id
 * and names and finishes with RESULT_OK.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ActivityWeatherLocationBinding
import com.dorvidor.sinzartv.databinding.ListItemLocationBinding
import com.dorvidor.sinzartv.databinding.ListItemLocationGroupBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

class WeatherLocationActivity : BaseActivity() {
    lateinit var binding: ActivityWeatherLocationBinding
    /**
     * Saved location id, or -1 when none is stored; onBindViewHolder and
     * WeatherLocationActivityFocusSavedLocationClosure both read it.
     */
    internal var locationIdInLocal = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeatherLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Loaded before initView so that the first-group auto-focus check in onBindViewHolder sees
        // the real value.
        locationIdInLocal = SPUtils.getInt(this, "user_config", "weather_location_id", -1)
        initView()
    }

    private fun initView() {
        // onComplete hides it again.
        binding.loading.show()
        getRequest("/api/Weather/getCityList", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Only code 1 with non-null data counts as success; anything else toasts the
                // server message, or an empty text when msg is null.
                if (jsnData.code == 1 && jsnData.data != null) {
                    // Any exception while parsing or binding is swallowed here.
                    runCatching {
                        // data may arrive as a raw JSON string or as an already deserialized
                        // object, which is turned back into JSON so both cases take the same typed
                        // parse.
                        val dataStr =  if (jsnData.data is String) jsnData.data as String else Gson().toJson(jsnData.data)
                        // Because runCatching is inline, this return leaves onSuccess, so a reply
                        // that is not a JSON array binds nothing.
                        if(!dataStr.trimStart().startsWith("[")) return
                        val type = WeatherLocationActivityLocationGroupsTypeClosure().type
                        // A null parse result also returns before anything is bound.
                        val data = GsonUtils.parseJsonWithGson<List<List<DataItem>>>(dataStr, type)?:return
                        binding.recyclerView.layoutManager = LinearLayoutManager(this@WeatherLocationActivity)
                        binding.recyclerView.adapter = GroupListAdapter(data)
                        // Launched only after the adapter is set, with the same parsed groups
                        // passed in.
                        lifecycleScope.launch(
                            block = WeatherLocationActivityRestoreSavedLocationClosure(
                                this@WeatherLocationActivity,
                                AtomicReference<List<List<DataItem>>?>(data)
                            )
                        )
                    }

                } else {
                    CustomToast.makeText(
                        this@WeatherLocationActivity,
                        jsnData.msg ?: "",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onComplete() {
                binding.loading.hide()
            }

        })
    }

    /**
     * Focuses the laid-out child at childIndex in the inner RecyclerView inside the group row
     * callbackView, then calls DPAD_DOWN on the outer list with that child. An out-of-range index
     * gives a null child, and the resulting exception is swallowed by runCatching.
     */
    internal fun toChildFocus(callbackView: View, childIndex: Int){
        callbackView.findViewById<View>(R.id.recyclerView)?.let {
            runCatching {
                val childAt = (it as RecyclerView).getChildAt(childIndex)
                childAt.requestFocus()
                binding.recyclerView.DPAD_DOWN(childAt, 0)
            }
        }
    }

    inner class GroupListAdapter(var listData: List<List<DataItem>>) : RecyclerView.Adapter<GroupListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupListViewHolder {
            val itemBinding = ListItemLocationGroupBinding.inflate(layoutInflater, parent, false)
            return GroupListViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: GroupListViewHolder, position: Int) {
            // Every group but the last starts with a header item that supplies the title and is
            // followed by the real children; the last group has no header, so all its items are
            // children.
            if (position == itemCount -1){ //last group: all items are children, title from resource
                holder.itemBinding.titleTv.text = LangManager.getString(R.string.w_loc_zhixian)
                holder.itemBinding.recyclerView.layoutManager = FlexboxLayoutManager(this@WeatherLocationActivity)
                holder.itemBinding.recyclerView.adapter = ChildListAdapter(position, listData[position] as ArrayList<DataItem>)
            }else{
                val parentData = listData[position][0]
                // The title falls back to nameZH when locationName is null.
                holder.itemBinding.titleTv.text = parentData.locationName ?: parentData.nameZH
                holder.itemBinding.recyclerView.layoutManager = FlexboxLayoutManager(this@WeatherLocationActivity).apply {
                    justifyContent = JustifyContent.FLEX_START
                }
                // subList(1, size) drops the header, so for a group [header, A, B] the child
                // adapter shows A and B at positions 0 and 1, copied into a new ArrayList.
                holder.itemBinding.recyclerView.adapter = ChildListAdapter(position, ArrayList(listData[position].subList(1, listData[position].size)))
                //first position get child focus
                if (position == 0 && locationIdInLocal == -1){
                    // Runs only when no location is saved: once the inner list has laid out, it
                    // focuses that list's first child and then removes itself, so it acts once.
                    holder.itemBinding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            if (!this@WeatherLocationActivity.isFinishing && !this@WeatherLocationActivity.isDestroyed) {
                                if (holder.itemBinding.recyclerView.childCount > 0){
                                    holder.itemBinding.recyclerView.getChildAt(0).requestFocus()
                                }
                                holder.itemBinding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                    })
                }

            }
        }

        override fun getItemCount(): Int {
            return listData.size
        }

    }
    inner class GroupListViewHolder(var itemBinding: ListItemLocationGroupBinding) :
        RecyclerView.ViewHolder(itemBinding.root)
    inner class ChildListAdapter(var parentIndex: Int, var listData: ArrayList<DataItem>) : RecyclerView.Adapter<ChildListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildListViewHolder {
            val itemBinding = ListItemLocationBinding.inflate(layoutInflater, parent, false)
            return ChildListViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ChildListViewHolder, position: Int) {
            val dataItem = listData[position]
            holder.itemBinding.root.text =
                dataItem.locationName ?: dataItem.locationNameZH //locationName 为空时显示 locationNameZH
            // Clicking an item stores the choice and closes the picker; a null locationId is
            // stored as -1.
            holder.itemBinding.root.setOnClickListener {
                val resultIntent = Intent()
                val locationId = dataItem.locationId
                SPUtils.saveInt(this@WeatherLocationActivity, "user_config", "weather_location_id", locationId?:-1)
                //返回locationId和显示的地点名称
                resultIntent.putExtra("location_id", locationId)
                // The returned name follows the current language (locationName when isUg is true,
                // otherwise locationNameZH), while both names are saved either way.
                val namePreAPI = if (LangManager.getInstance().isUg) dataItem.locationName else dataItem.locationNameZH
                //将locationName存入本地
                SPUtils.saveString(this@WeatherLocationActivity, "user_config", "weather_location_name", dataItem.locationName)
                SPUtils.saveString(this@WeatherLocationActivity, "user_config", "weather_location_name_zh", dataItem.locationNameZH)
                resultIntent.putExtra("location_name", namePreAPI)

                // The result is set before finish so that the caller receives RESULT_OK together
                // with the extras.
                setResult(RESULT_OK, resultIntent)
                finish()
            }

        }

        override fun getItemCount(): Int  = listData.size
    }
    inner class ChildListViewHolder(var itemBinding: ListItemLocationBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * One entry of the city list, filled by Gson from the server's JSON keys; for header items,
     * nameZH is the fallback group title.
     */
    class DataItem : Serializable {
        @SerializedName("Adm2_Name_ZH") var nameZH: String? = null
        @SerializedName("Adm2_Name_UG") var nameUG: String? = null
        @SerializedName("Location_ID") var locationId: Int? = null
        @SerializedName("Location_Name_ZH") var locationNameZH: String? = null
        @SerializedName("Location_Name") var locationName: String? = null
    }
}
