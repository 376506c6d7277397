/*
 * Fetches the VIP rule table from the server and shows it as a list of rows in a RecyclerView.
 * onCreate inflates the binding and calls setupTable, which calls req. req shows a loading page,
 * issues a GET request and, on success, turns the JSON "header" and "rows" arrays into RowData
 * entries for a new VipDiffTableAdapter. A response code other than 1 closes the screen, while a
 * request error shows an error page whose retry calls req again.
 */
package com.dorvidor.sinzartv.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.adapter.VipDiffTableAdapter
import com.dorvidor.sinzartv.databinding.ActivityVipBenefitsDiffBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class VipBenefitsDiffActivity : BaseActivity() {
    /**
     * Assigned in onCreate before req runs, so the success callback can reach tableRv.
     */
    private lateinit var binding: ActivityVipBenefitsDiffBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVipBenefitsDiffBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupTable()
    }

    private fun setupTable() {
        req()
    }

    /**
     * Can run more than once through the error retry, and each successful call attaches a new
     * adapter.
     */
    fun req(){

        showPageLoading()
        getRequest("/tvapi/index/getVipRule",object :
            HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {

                // A null response or any code other than 1 finishes the activity instead of
                // showing an error page.
                if (jsnData!=null && jsnData.code == 1){
                    val resultObj = JSONObject(jsnData.data?.toString())

                    // A missing "header" or "rows" array becomes an empty array, so the table can
                    // end up with no rows.
                    val headerJson = resultObj.optJSONArray("header") ?: JSONArray()
                    val headerString = headerJson.toString()
                    val mHeadList = ArrayList<VipDiffTableAdapter.RowData>()
                    val header = Gson().fromJson(headerString, object : TypeToken<ArrayList<VipDiffTableAdapter.ColItem>>() {}.type)  as ArrayList<VipDiffTableAdapter.ColItem?>
                    if (header.isNotEmpty()){
                        // first column is the row title, the rest are the cells
                        val fName = header.get(0)?.text?:""
                        val fColor = header.get(0)?.color?:""
                        val ss = header.drop(1).map { VipDiffTableAdapter.ColItem(it!!.text,it.color) } as ArrayList<VipDiffTableAdapter.ColItem>
                        // The header becomes a single row of type 0, for example header [A, B, C]
                        // gives RowData("A", [B, C], 0, colour of A).
                        mHeadList.add(VipDiffTableAdapter.RowData(fName,ss,0,fColor))
                    }

                    val rowJson = resultObj.optJSONArray("rows") ?: JSONArray()
                    val rowString = rowJson.toString()

                    val rows = Gson().fromJson(rowString, object : TypeToken<ArrayList<ArrayList<VipDiffTableAdapter.ColItem>>>() {}.type)  as ArrayList<ArrayList<VipDiffTableAdapter.ColItem?>?>
                    for (i in rows){
                        // Null or empty rows are skipped, and each remaining row becomes a type 1
                        // row laid out like the header.
                        if (!i.isNullOrEmpty()){
                            val fName = i.get(0)?.text?:""
                            val fColor = i.get(0)?.color?:""
                            val ss = i.drop(1).map { VipDiffTableAdapter.ColItem(it!!.text,it.color) } as? ArrayList<VipDiffTableAdapter.ColItem>
                            mHeadList.add(VipDiffTableAdapter.RowData(fName,ss,1,fColor))
                        }
                    }

                    val adapter = VipDiffTableAdapter()
                    adapter.rows = mHeadList
                    binding.tableRv.layoutManager = LinearLayoutManager(this@VipBenefitsDiffActivity)
                    binding.tableRv.adapter = adapter
                    showPageContent()
                }else{
                    finish()
                }

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The retry lambda calls req again, which shows the loading page before sending a
                // new request.
                showPageError(errorAction = {
                    req()
                })
            }

            override fun onComplete() {
                super.onComplete()
            }

            override fun onNext(string: String?) {
                super.onNext(string)
            }
        })
    }


}
