/*
 * Drives local playback of one file out of a list of related files on top of
 * BaseMyVideoController. setFileInfo stores the current file and writes its label, and play turns
 * that file's path into a URL for the shared videoView. getNextFile and getPrevFile step through
 * relatedFilesInfo by the current file's position. playNext and playPrev pause, then after a short
 * delay on a shared Handler switch the file, move any registered AudioView page and restart from
 * zero. When playback completes, the next file is played, or at the end of the list the hosting
 * Activity is finished.
 */
package xyz.doikki.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import xyz.doikki.videocontroller.component.AudioView;
import xyz.doikki.videocontroller.component.AudioVodControlView;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class LocalVideoController extends BaseMyVideoController {

    /**
     * Current file; while null, play fails inside its try and only prints a stack trace, and the
     * navigation methods return null or 0.
     */
    private FileInfo fileInfo;

    /**
     * Ordered playlist; the current position is found with List.indexOf, so FileInfo equality
     * decides which entry counts as current.
     */
    private List<FileInfo> relatedFilesInfo;

    /**
     * Static and built with the no-argument constructor, so every instance posts its delayed
     * switches to the Looper of the thread that loaded the class.
     */
    private static Handler handler = new Handler();

    private AudioView audioView;
    private AudioVodControlView audioVodControlView;

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo=fileInfo;
        setInfo();
    }

    /**
     * Joins the name with the artist and album lines for audio, e.g. name a.mp3, artist X and
     * album Y give a.mp3\nX\nY. Nothing is set while fileInfo, viewEntity or the name is empty.
     */
    private void setInfo() {
        if (fileInfo==null){
            return;
        }
        if (viewEntity==null){
            return;
        }
        if (StringUtils.isNotEmpty(fileInfo.getName())){
            String title = fileInfo.getName();


            if (fileInfo.getFileType() == FileType.AUDIO) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // Any metadata failure is swallowed, leaving the parts gathered so far; the
                // retriever is released in finally either way.
                try {
                    mmr.setDataSource(fileInfo.getAbsolutePath());
                    String aaa = mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    if (!TextUtils.isEmpty(aaa)) {
                        title = title+ "\n" + aaa;
                    }
                    aaa = mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                    if (!TextUtils.isEmpty(aaa)) {
                        title = title + "\n" + aaa;
                    }
                } catch (Exception e) {

                } finally {
                    try {
                        mmr.release();
                    } catch (Exception e) {
                    }
                }
            }


            viewEntity.setLabel(title);
        }

    }

    public LocalVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dorvidor_empty_controller_view;
    }

    /**
     * Keeps the last AudioView and AudioVodControlView among the added components so the
     * navigation code can page the audio view and reset button focus.
     */
    @Override
    public void addControlComponent(IControlComponent... component) {
        super.addControlComponent(component);
        for(IControlComponent comp:component){
            if (comp instanceof AudioView){
                this.audioView =  (AudioView)comp;
            }
            if (comp instanceof AudioVodControlView){
                this.audioVodControlView =  (AudioVodControlView)comp;
            }
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);

        switch (playerState) {
            // player state 12: stretch the controller over the whole parent
            case VideoView.PLAYER_NORMAL:
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // idle
            case VideoView.STATE_IDLE:
                onError = false;
                break;
            // playback completed
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // With no next file the context is cast to Activity and finished; a non-Activity
                // context would throw ClassCastException here.
                if (!playNext()){
                    ((Activity)getContext()).finish();
                }
                break;
        }
    }

    /**
     * Returns true as soon as a previous file exists, before the switch runs 300 ms later on the
     * shared handler; false at the head of the list or when the current file is not in it.
     */
    public boolean playPrev(){
        FileInfo prevFile = getPrevFile();
        if(prevFile==null){
            return false;
        }

        if(mControlWrapper.isPlaying()){
            mControlWrapper.pause();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // fileInfo must change before play, because play reads the path from that field.
                setFileInfo(prevFile);
                if (getAudioView()!=null){
                    getAudioView().prevPage();
                }

                play(0,true);
                if (audioVodControlView != null){
                    audioVodControlView.resetButtonsFocusable();
                }
            }
        },300);

        return true;
    }

    /**
     * Same steps as playPrev moving forward; false on the last entry, which onPlayStateChanged
     * uses to finish the Activity.
     */
    public boolean playNext(){
        FileInfo nextFile = getNextFile();
        if(nextFile==null){
            return false;
        }

        if(mControlWrapper.isPlaying()){
            mControlWrapper.pause();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFileInfo(nextFile);
                if (getAudioView()!=null){
                    getAudioView().nextPage();
                }
                play(0,true);
                if (audioVodControlView != null){
                    audioVodControlView.resetButtonsFocusable();
                }
            }
        },300);

        return true;
    }

    public void play(long position,boolean replay){

        try {
            if(fileInfo.getAbsolutePath().startsWith("http")){
                videoView.setUrl(fileInfo.getAbsolutePath());
            }else {
                videoView.setUrl("file://" + fileInfo.getAbsolutePath());
            }

            if(replay){
                videoView.resume();
                videoView.replay(position,true);
            }else {
                videoView.start(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void playUrl(long position,boolean replay,StandardVideoController.PlayFrom playFrom){
    }

    /**
     * True only when a bottom_layout view exists in this controller and View.isShown reports it
     * and its ancestors visible.
     */
    @Override
    public boolean isShownSelectViewLayer() {
        View view = findViewById(R.id.bottom_layout);
        return view != null && view.isShown();
    }

    /**
     * With three entries, index 1 gives entry 2 and index 2 gives null; a current file absent from
     * the list has index -1 and so yields entry 0.
     */
    public FileInfo getNextFile(){
        if(relatedFilesInfo==null){
            return null;
        }
        if(fileInfo==null){
            return null;
        }
        int index= relatedFilesInfo.indexOf(fileInfo);
        if(index<getRelatedFilesInfo().size()-1){
            return relatedFilesInfo.get(index+1);
        }
        return null;
    }

    /**
     * Index 0 and an absent file (-1) both give null.
     */
    public FileInfo getPrevFile(){
        if(relatedFilesInfo==null){
            return null;
        }
        if(fileInfo==null){
            return null;
        }
        int index= relatedFilesInfo.indexOf(fileInfo);
        if(index>0){
            return relatedFilesInfo.get(index-1);
        }
        return null;
    }



    /**
     * Returns 0 when the file or list is missing but -1 when the file is not in the list.
     */
    public int getCurrFileIndex(){
        if(fileInfo==null){
            return 0;
        }

        if(relatedFilesInfo==null){
            return 0;
        }

        int index= relatedFilesInfo.indexOf(fileInfo);

        return index;
    }

    public AudioView getAudioView() {
        return audioView;
    }

    public void setAudioView(AudioView audioView) {
        this.audioView = audioView;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }


    public void setRelatedFilesInfo(List<FileInfo> relatedFilesInfo) {
        this.relatedFilesInfo = relatedFilesInfo;
    }


    public List<FileInfo> getRelatedFilesInfo() {
        return relatedFilesInfo;
    }
}
