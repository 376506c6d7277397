package xyz.doikki.videocontroller.component.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvidor.bean.disk.FileInfo
import com.dorvidor.sinzartv.utils.MusicUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.databinding.FragmentRoundimageBinding

/**
 * One page of AudioView's album pager: the round cover of one audio file. The cover turns with an
 * endless rotation animator that AudioView starts and stops; the animator is kept on the root view
 * under R.id.tag_animator, where AudioView looks for it.
 */
class AlbumRoundFragment : Fragment() {

    private var binding: FragmentRoundimageBinding? = null
    private var rotateAnim: ObjectAnimator? = null

    private val fileInfo: FileInfo? by lazy {
        arguments?.getSerializable(ARG_FILE_INFO) as? FileInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val b = FragmentRoundimageBinding.inflate(inflater, container, false)
        binding = b
        // One full turn every 20 s, repeated without end and at a constant speed; AudioView reads
        // the "rotation" value back when it pauses and resumes the disc.
        rotateAnim = ObjectAnimator.ofFloat(b.sdv, "rotation", 0f, 360f).apply {
            duration = 20000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        b.root.setTag(R.id.tag_animator, rotateAnim)
        loadCover(b)
        return b.root
    }

    /**
     * A cover address containing "http" is loaded remotely and cropped to a circle. Otherwise the
     * picture embedded in the audio file is used, when it has one.
     */
    private fun loadCover(b: FragmentRoundimageBinding) {
        val info = fileInfo ?: return
        val cover = info.cover
        if (cover != null && cover.indexOf("http") >= 0) {
            Glide.with(this)
                .load(cover)
                .apply(RequestOptions.circleCropTransform())
                .into(b.sdv)
            return
        }
        val path = info.absolutePath ?: return
        val bitmap: Bitmap = MusicUtils.getCover(path) ?: return
        b.sdv.setImageDrawable(
            RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true }
        )
    }

    override fun onDestroyView() {
        rotateAnim?.cancel()
        rotateAnim = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_FILE_INFO = "file_info"

        @JvmStatic
        fun newInstance(fileInfo: FileInfo?): AlbumRoundFragment {
            return AlbumRoundFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_FILE_INFO, fileInfo)
                }
            }
        }
    }
}
