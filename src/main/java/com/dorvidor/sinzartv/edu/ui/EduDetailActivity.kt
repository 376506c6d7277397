/*
 * Shows the detail page for one education resource whose id arrives in the launching intent.
 * onCreate hands the id to loadResourceDetail on an IO coroutine. That method reads a cached JSON
 * file under external storage, kept inside the storage root by fileInStorage. On any read or parse
 * failure it fetches the same relative path from the storage server, caches the response and
 * parses it. Both paths render through lifecycleScope into initResourceDetailsView, which fills
 * the header and wires the tab listeners. The parsed detail stays in the resourceDetail field,
 * which onClick reads to decide on playback and to hand to the next screen; loadRelationLessons
 * and initRelationLessonsView follow the same cache-then-server pattern for related lessons.
 */
package com.dorvidor.sinzartv.edu.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dorvidor.bean.AppConfig
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityEduDetailBinding
import com.dorvidor.sinzartv.databinding.EduRelationLessonItemCardViewBinding
import com.dorvidor.sinzartv.edu.bean.RelationLessons
import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.CustomToast
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener itself, so the tabs and thumbnail registered in
 * initResourceDetailsView all route to the single onClick below.
 */
class EduDetailActivityKt : EduBaseActivityKt() ,View.OnClickListener {

    /**
     * Assigned in onCreate before any load starts; initResourceDetailsView,
     * initRelationLessonsView and onClick all dereference it, so none of them may run before
     * onCreate.
     */
    private lateinit var binding: ActivityEduDetailBinding

    companion object {
        /**
         * onCreate reads the resource id from the intent under this key.
         */
        const val BUNDLE_KEY_ID = "bk_id"
        const val BUNDLE_KEY_RESOURCE_TYPE_CODE = "bk_rtc"
    }

    /**
     * Null until loadResourceDetail runs, then an empty placeholder, then replaced by the parsed
     * cache or server result; written off the main thread and read by onClick.
     */
    var resourceDetail:ResourceDetail?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEduDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or empty id falls through to the toast and finish below; a non-empty id starts
        // the load and returns early, so the activity stays open.
        intent.getStringExtra(BUNDLE_KEY_ID)?.run {
            if (isNotEmpty()){
                // The load reads a file, so it runs on Dispatchers.IO; this scope is not tied to
                // the activity lifecycle, and results reach the views only through lifecycleScope
                // inside loadResourceDetail.
                CoroutineScope(Dispatchers.IO).launch {
                    loadResourceDetail(this@run)
                }
                return
            }
        }

        CustomToast.makeText(this,"资源正在整理，尽情期待...",Toast.LENGTH_SHORT).show()
        finish()

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 资源详情：优先读取本地文件，失败时从服务器获取并保存到本地
     */
    @Throws(IOException::class)
    fun  loadResourceDetail(mediaId:String): ResourceDetail?{
        // Resets the field so the early return below hands back an empty ResourceDetail rather
        // than a stale one.
        resourceDetail = ResourceDetail()
        // One relative path serves both the local cache and the server URL, e.g. id abc gives
        // zxx/ndrv2/national_lesson/resources/details/abc.json.
        val filePath = "zxx/ndrv2/national_lesson/resources/details/${mediaId}.json"
        // If the path resolves outside the storage root, nothing is loaded or rendered and the
        // screen keeps its inflated layout.
        val file = fileInStorage(filePath) ?: return resourceDetail
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            val contentData = inputStream.readBytes()
            val content = String(contentData, charset("utf-8"))
            val gson = GsonBuilder().create()
            // Gson returns null for empty content, in which case initResourceDetailsView returns
            // without wiring any listener.
            resourceDetail = gson.fromJson(
                content,
                object : TypeToken<ResourceDetail?>() {}.type
            )
            // Switches to the lifecycle scope, whose default dispatcher is the main thread, so
            // view updates run there and are dropped once the activity is destroyed.
            lifecycleScope.launch {
                initResourceDetailsView(resourceDetail)
            }
            return resourceDetail
        } catch (e: Exception) {
            e.printStackTrace()
            // The URL is the storage base plus /min/smartedu/ plus the same relative path, so the
            // server mirrors the cache layout.
            getRequest(Constants.getStorageUrl(this@EduDetailActivityKt) + "/min/smartedu/" + filePath,
                object : HttpCallback<Any> {
                    override fun onSuccess(pojo: BasePojo<Any>?) {
                    }
                    override fun onNext(data: String?) {
                        if (!data.isNullOrEmpty()) {
                            val gson = GsonBuilder().create()
                            resourceDetail = gson.fromJson(
                                data,
                                object : TypeToken<ResourceDetail?>() {}.type
                            )
                            // A response without an id counts as not available: the toast shows,
                            // the activity closes, and nothing is written to the cache.
                            if (resourceDetail?.id.isNullOrEmpty()){
                                CustomToast.makeText(this@EduDetailActivityKt,"资源正在整理，尽情期待...",Toast.LENGTH_SHORT).show()
                                finish()
                                return
                            }
                            // Caching happens only after the id check, so such a response never
                            // replaces the cache; write errors are swallowed and do not stop
                            // rendering.
                            runCatching {
                                val parent = file.parent
                                if (!parent.isNullOrEmpty()){
                                    val dir = File(file.parent)
                                    if (!dir.exists()) {
                                        dir.mkdirs()
                                    }
                                    file.writeText(data, charset("utf-8"))
                                }
                            }

                            lifecycleScope.launch {
                                initResourceDetailsView(resourceDetail)
                            }
                        }
                    }
                    // A request error ends in the same toast and finish, posted through
                    // lifecycleScope.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        lifecycleScope.launch {
                            CustomToast.makeText(this@EduDetailActivityKt,"资源正在整理，尽情期待...",Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                    override fun onComplete() {
                        super.onComplete()
                    }
                })
            // Returns the field as it stands at this point; the callback assigns the fetched
            // detail to the field separately, so the rendered view is where the server result
            // shows up.
            return resourceDetail
        } finally {
            // Closes the cache stream on every path, the server fallback included.
            inputStream?.close()
        }
    }

    /**
     * Joins the relative path onto the external storage root and returns it only if its canonical
     * form stays under that root. Example: root /storage/emulated/0 becomes /storage/emulated/0/;
     * 0/zxx/a.json passes, while 0/../x.json resolves to /storage/emulated/x.json and yields null.
     */
    private fun fileInStorage(filePath: String): File? {
        return try {
            // The trailing separator keeps a sibling such as /storage/emulated/0abc from matching
            // the prefix /storage/emulated/0.
            val basePath = File(getExternalStorageDirectoryPath(this@EduDetailActivityKt), "").canonicalPath
                .let { if (it.endsWith(File.separator)) it else it + File.separator }
            val file = File(getExternalStorageDirectoryPath(this@EduDetailActivityKt), filePath)
            if (file.canonicalPath.startsWith(basePath)) file else null
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Reached only through lifecycleScope in the shown code; a null detail returns before the
     * listeners are set, so the tabs stay inert.
     */
    fun initResourceDetailsView(resourceDetail: ResourceDetail?){
        if (resourceDetail == null){
            return
        }
        binding.videoThumbView.setOnClickListener(this)
        binding.catItemVideo.setOnClickListener(this)
        binding.catItemCourseWares.setOnClickListener(this)
        // The video tab starts selected; onClick moves the selected state between the two tabs.
        binding.catItemVideo.isSelected = true

        // With no loaded config, a default AppConfig decides whether the course-wares tab is
        // shown.
        val eduCourseWares = AppConfigUtils.getInstance(this).config?:AppConfig()
        if (!eduCourseWares.EDU_COURSE_WARES_SHOW){
            binding.catItemCourseWares.visibility = View.GONE
        }

        binding.resourceName.text = resourceDetail.title
        // Only the first thumbnail is loaded; an empty list skips loading and leaves the thumbnail
        // view as inflated.
        resourceDetail.customProperties?.thumbnails?.run {
            if (this.isNullOrEmpty()){
                return@run
            }
            val url = this[0]
            myGlide(this@EduDetailActivityKt,url,binding.thumbnail)
        }
        binding.tags.text = resourceDetail.customProperties?.teachingMaterialInfo?.title?:""
        // Teacher names are joined by spaces after a label, e.g. teachers A and B give 授课教师：A B; a
        // null or empty list gives empty text, and the view is hidden below.
        binding.teachers.text = resourceDetail.teacherList?.run {
            if (isNotEmpty()){
                "授课教师："+ this.map { it.name }.joinToString(" ")
            }else{
                ""
            }
        }?:""
        binding.teachers.visibility = if (resourceDetail.teacherList.isNullOrEmpty())View.GONE else View.VISIBLE

        // Same rule as teachers, with its own label; e.g. one advisor C gives 指导老师：C.
        binding.advisors.text = resourceDetail.facultyAdvisorList?.run {
            if (isNotEmpty()){
                "指导老师："+ this.map { it.name }.joinToString(" ")
            }else{
                ""
            }
        }?:""
        binding.advisors.visibility = if (resourceDetail.facultyAdvisorList.isNullOrEmpty())View.GONE else View.VISIBLE

        // Provider names get no label and this view is never hidden, so an empty list just leaves
        // it blank.
        binding.orginazation.text = resourceDetail.providerList?.run {
            if (isNotEmpty()){
                this.map { it.name }.joinToString(" ")
            }else{
                ""
            }
        }?:""
    }


    /**
     * 必修课相关资源
     */
    @Throws(IOException::class)
    fun  loadRelationLessons(mediaId:String):RelationLessons{
        // Starts from an empty RelationLessons, returned as-is when fileInStorage rejects the
        // path.
        var relationLessons:RelationLessons = RelationLessons()
        // Uses a per-id folder in a different tree than the detail file, e.g. id abc gives
        // zxx/ndrs/national_lesson/resources/abc/relation_resource.json.
        val filePath = "zxx/ndrs/national_lesson/resources/${mediaId}/relation_resource.json"
        val file = fileInStorage(filePath) ?: return relationLessons
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            val contentData = inputStream.readBytes()
            val content = String(contentData, charset("utf-8"))
            val gson = GsonBuilder().create()
            relationLessons = gson.fromJson(
                content,
                object : TypeToken<RelationLessons?>() {}.type
            )
            lifecycleScope.launch {
                initRelationLessonsView(relationLessons)
            }
            return relationLessons
        } catch (e: Exception) {
            e.printStackTrace()
            getRequest(Constants.getStorageUrl(this@EduDetailActivityKt) + "/min/smartedu/" + filePath,
                object : HttpCallback<Any> {
                    override fun onSuccess(pojo: BasePojo<Any>?) {
                    }
                    override fun onNext(data: String?) {
                        if (!data.isNullOrEmpty()) {
                            // Unlike loadResourceDetail, the response is cached before parsing and
                            // without an id check, so any non-empty text received becomes the
                            // cache.
                            runCatching {
                                val parent = file.parent
                                if (!parent.isNullOrEmpty()){
                                    val dir = File(file.parent)
                                    if (!dir.exists()) {
                                        dir.mkdirs()
                                    }
                                    file.writeText(data, charset("utf-8"))
                                }
                            }

                            val gson = GsonBuilder().create()
                            relationLessons = gson.fromJson(
                                data,
                                object : TypeToken<RelationLessons?>() {}.type
                            )

                            lifecycleScope.launch {
                                initRelationLessonsView(relationLessons)
                            }
                        }
                    }
                    // A request error hides the whole related-lessons section instead of closing
                    // the screen.
                    override fun onError(e: Throwable?) {
                        lifecycleScope.launch {
                            initRelationLessonsView(null)
                        }
                    }
                    override fun onComplete() {
                        super.onComplete()
                    }
                })
            // Returns the current value; the callback assigns the fetched lessons to the local
            // variable and renders them separately.
            return relationLessons
        } finally {
            inputStream?.close()
        }
    }

    /**
     * A null argument hides the whole section. Otherwise one card per lesson is appended to each
     * container without clearing it, so each call adds to the cards already shown.
     */
    fun initRelationLessonsView(relationLessons: RelationLessons?){
        if (relationLessons == null ){
            binding.relationLessonsView.visibility = View.GONE
            return
        }
        // The elite heading is hidden for a null or empty list; the loop below then adds nothing.
        if (relationLessons.eliteLessons.isNullOrEmpty()){
            binding.eliteViewTitle.visibility = View.GONE
        }
        relationLessons.eliteLessons?.run{
            this.forEach {
                // Inflated with attachToRoot false so the card gets the container's layout params,
                // then added explicitly at the end of this loop body.
                val itemBinding = EduRelationLessonItemCardViewBinding.inflate(layoutInflater,binding.eliteLessonsContainer,false)
                it.customProperties?.thumbnails?.run {
                    if (this.isNullOrEmpty()){
                        return@run
                    }
                    val url = this[0]
                    myGlide(this@EduDetailActivityKt,url,itemBinding.thumbnail)
                }
                itemBinding.title.text = it.title
                // Both a null list and an empty list give blank teacher text; names are otherwise
                // joined by spaces without a label.
                it.teacherList?.run {
                    if (!isNullOrEmpty()){
                        itemBinding.teacher.text = this.map { teacher -> teacher.name }.joinToString(" ")
                    }else{
                        itemBinding.teacher.text = ""
                    }
                }?:run {
                    itemBinding.teacher.text = ""
                }
                itemBinding.teacher.visibility = if (it.teacherList.isNullOrEmpty())View.GONE else View.VISIBLE

                itemBinding.orginazation.text = it.providerList?.run {
                    if (!isNullOrEmpty()){
                        this.map { provider -> provider.name }.joinToString(" ")
                    }else{
                        ""
                    }
                }?:""
                itemBinding.orginazation.visibility = if (it.providerList.isNullOrEmpty())View.GONE else View.VISIBLE
                binding.eliteLessonsContainer.addView(itemBinding.root)
            }
        }
        // Same rules as the elite list, applied to the prepare-lessons heading and container.
        if (relationLessons.prepareLessons.isNullOrEmpty()){
            binding.prepeareViewTitle.visibility = View.GONE
        }
        relationLessons.prepareLessons?.run{
            this.forEach {
                val itemBinding = EduRelationLessonItemCardViewBinding.inflate(layoutInflater,binding.prepareLessonsContainer,false)
                it.customProperties?.thumbnails?.run {
                    if (this.isNullOrEmpty()){
                        return@run
                    }
                    val url = this[0]
                    myGlide(this@EduDetailActivityKt,url,itemBinding.thumbnail)
                }
                itemBinding.title.text = it.title
                it.teacherList?.run {
                    if (!isNullOrEmpty()){
                        itemBinding.teacher.text = this.map { teacher -> teacher.name }.joinToString(" ")
                    }else{
                        itemBinding.teacher.text = ""
                    }
                }?:run {
                    itemBinding.teacher.text = ""
                }
                itemBinding.teacher.visibility = if (it.teacherList.isNullOrEmpty())View.GONE else View.VISIBLE

                itemBinding.orginazation.text = it.providerList?.run {
                    if (!isNullOrEmpty()){
                        this.map { provider -> provider.name }.joinToString(" ")
                    }else{
                        ""
                    }
                }?:""
                itemBinding.orginazation.visibility = if (it.providerList.isNullOrEmpty())View.GONE else View.VISIBLE
                binding.prepareLessonsContainer.addView(itemBinding.root)
            }
        }
    }

    /**
     * The base activity's onClick runs first, before this routing by view id.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        // The video tab is selected before the login check, so a user sent to login still sees it
        // highlighted.
        if (view?.id == R.id.cat_item_video || view?.id == R.id.video_thumb_view){
            binding.catItemCourseWares.isSelected = false
            binding.catItemVideo.isSelected = true
            // Only the first national course resource is checked; an empty list gives no type.
            // Playback starts only for the "assets_video" type; any other
            // type just switches the selected tab.
            val resourceTypeCode = resourceDetail?.run{
                this.relations?.nationalCourseResource?.firstOrNull()?.resourceTypeCode
            }
            if (resourceTypeCode == "assets_video"){
                if (!ModelUtils.getInstance().isLogin()){
                    goLogin()
                    return
                }
                val intent = Intent(this,EduVideoPlayActivityKt::class.java)
                intent.putExtra("data", this.resourceDetail)
                startActivity(intent)
            }
        }else if (view?.id == R.id.cat_item_course_wares){
            // Here login is checked before the tab changes, so a redirected user keeps the
            // previous selection.
            if (!ModelUtils.getInstance().isLogin()){
                goLogin()
                return
            }
            binding.catItemVideo.isSelected = false
            binding.catItemCourseWares.isSelected = true

            // Course wares open with the full detail under the key data whatever the resource
            // type, unlike the video branch, which needs assets_video.
            val intent = Intent(this,EduCourseWaresActivityKt::class.java)
            intent.putExtra("data", this.resourceDetail)
            startActivity(intent)

        }

    }
    override fun onDestroy() {
        super.onDestroy()

    }


}
