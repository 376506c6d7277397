/*
 * Binds a chat list with five row layouts: assistant text rows that type themselves out character
 * by character, user rows, highlighted code rows, and rows that hold a nested list of movies or a
 * grid of actors parsed from a JSON string. The type 0 and type 1 rows get their motion from three
 * Handler-driven loops. One is a typewriter with a blinking cursor, one is a pulsing speaker icon
 * and one is a "..." placeholder. Each loop keeps its state in adapter fields, so only one row at
 * a time can run each of them. The nested rows record which chat positions have already played
 * their entrance animation so that later rebinds do not replay it.
 */
package com.dorvidor.sinzartv.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.ActorBean;
import com.dorvidor.sinzartv.bean.ChatBean;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.widget.utils.FrescoUtils;

import io.github.melrito.codeview.CodeView;
import io.github.melrito.codeview.adapters.Options;
import io.github.melrito.codeview.highlight.ColorTheme;
import io.github.melrito.codeview.highlight.ColorThemeData;
import io.github.melrito.codeview.highlight.Font;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder> {
    private static final String TAG = "ChatAdapter";

    private OnItemFocusLis onItemFocusLis;

    /**
     * The one speaker animation shared by the whole adapter; it is replaced each time a speaking
     * row is bound.
     */
    AnimatedVectorDrawableCompat speakerAnimationDrawable;

    /**
     * Restarts the speaker animation once a second. The loop ends when the outer list is gone or
     * detached, or when the drawable is null; convert also cancels it by removing this callback.
     */
    private Runnable speakerRun = new Runnable() {
        public void run() {
            if(recyclerView==null||recyclerView.getContext()==null||!recyclerView.isAttachedToWindow()){
                return;
            }
            if(speakerAnimationDrawable!=null) {
                speakerAnimationDrawable.start();
                subHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Holds the chat positions whose nested movie or actor list has started or finished its
     * entrance animation. It is created lazily and may hold the same position more than once,
     * which is harmless because it is only tested with contains.
     */
    private List<Integer> onAnimationStartedInPosition = null;

    /**
     * Registers view type keys 0, 1, 3, 4 and 5 with their layouts. Taps on voiceBtn go to the
     * base adapter's child click listener. The outer list is kept so the typewriter can scroll it
     * and the loops can check that it is still attached.
     */
    public ChatAdapter(RecyclerView recyclerView, FrescoUtils frescoUtils){
        this.addItemType(0, R.layout.chat_item_layout);
        this.addItemType(1, R.layout.chat_item_right_layout);
        this.addItemType(3, R.layout.chat_item_codeview_layout);
        this.addItemType(4, R.layout.chat_item_movies_layout);
        this.addItemType(5, R.layout.chat_item_actors_layout);
        addChildClickViewIds(R.id.voiceBtn);
        this.recyclerView = recyclerView;
        this.frescoUtils = frescoUtils;
    }

    private FrescoUtils frescoUtils;

    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
        // Stores the bound position on the row view so that code holding only the view can find
        // its position.
        helper.itemView.setTag(helper.getLayoutPosition());
        int itemViewType = getItemViewType(helper.getLayoutPosition());
        if(itemViewType==0){
            helper.setImageResource(R.id.avatarImg, item.isTrans? R.mipmap.trans_logo: R.mipmap.chat_avatar);
            helper.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            AppCompatTextView textView1 = helper.itemView.findViewById(R.id.tv);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView1.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
            }
            // A null source language is treated like "ug" and gets right-to-left text; every other
            // value gets left-to-right.
            textView1.setTextDirection(item.from == null ||item.from.equals("ug") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            // The voice button stays hidden while text is typing; updateEditData shows it once the
            // full text is displayed.
            helper.setGone(R.id.voiceBtn, true);

            // Choice rows show their text at once; other rows go through the typewriter in
            // updateEditData.
            if (!item.isChoices){
                updateEditData(item, helper.itemView, helper.getView(R.id.tv));


            }else {
                helper.setText(R.id.tv, item.choices_text);
            }
            // Only one speaker drawable is tracked for the whole adapter. Any old animation and
            // its pending restart are stopped when this row is the speaking one or still shows
            // that drawable.
            AppCompatImageView voiceAnimView = helper.findView(R.id.voiceAnimIv);
            if(speakerAnimationDrawable!=null&&(item.isSpeaking()||voiceAnimView.getDrawable()==speakerAnimationDrawable)){
                speakerAnimationDrawable.stop();
                subHandler.removeCallbacks(speakerRun);
            }
            // Each speaking bind makes a fresh drawable and starts the once-a-second restart loop
            // on it.
            if(item.isSpeaking()){
                speakerAnimationDrawable = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.animated_speaker);
                voiceAnimView.setImageDrawable(speakerAnimationDrawable);
                subHandler.post(speakerRun);
                MyLogger.printStr("---im speaking---"+helper.getLayoutPosition());
            }else{
                voiceAnimView.setImageDrawable(null);
            }

            // The loading indicator is shown only while speech is loading, and the animated icon
            // only while speaking.
            helper.setGone(R.id.voiceLoadingPv, !item.isSpeakLoading());
            helper.setGone(R.id.voiceAnimIv, !item.isSpeaking());
        }
        if(itemViewType==1){
            helper.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            helper.setText(R.id.tv, item.org);
            // A row whose text is exactly "..." starts the dot cycle once, 500 ms later, after any
            // older cycle is cancelled. The flag on the item stops a rebind of the same row from
            // restarting it.
            if(item.org.equals("...")&&!item.isDotAnimStarted){
                item.isDotAnimStarted = true;
                animTv = helper.getView(R.id.tv);
                animHandler.removeCallbacks(animRun);
                animHandler.postDelayed(animRun, 500);
            }else{
                // Clearing animTv makes animRun stop on its next tick. This happens whenever any
                // user row that is not a fresh "..." row is bound.
                item.isDotAnimStarted = false;
                animTv = null;
            }
            UserModel userModel = ModelUtils.getInstance().getUser();
            // Each early return leaves the avatar that the layout or the recycled view already
            // shows.
            if(userModel==null) return;
            ImageView avatarImg = helper.findView(R.id.avatarImg);
            if(avatarImg==null) return;
            String imgUrl = Constants.getUrl(getContext(), userModel.avatar);
            if(TextUtils.isEmpty(imgUrl)) return;
            Glide.with(getContext())
                    .load(imgUrl)
                    .error(R.mipmap.app_icon)
                    .circleCrop()
                    .into(avatarImg);
        }
        if(itemViewType==3){
            helper.setImageResource(R.id.avatarImg, item.isTrans? R.mipmap.trans_logo: R.mipmap.chat_avatar);
            helper.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            CodeView codeView = helper.findView(R.id.code_view);
            if(codeView==null) return;
            // Starts from the Monokai theme, then changes the content background, line-number
            // colours and note colour.
            ColorThemeData colorThemeData = ColorTheme.MONOKAI.theme()
                    .withBgContent(0)
                    .withNumColor(Color.TRANSPARENT)
                    .withBgNum(Color.BLACK)
                    .withNoteColor(Color.WHITE);
            Options options = Options.Default.get(getContext())
                    .withCode(item.result)
                    .withTheme(colorThemeData)
                    .withFont(Font.Consolas);
            // A language is passed only when the item names one; otherwise the options keep their
            // default language setting.
            if(!TextUtils.isEmpty(item.getCodeName())){
                options.withLanguage(item.getCodeName());
            }
            codeView.setOptions(options);
            MyLogger.printJson(item.toString());

        }
        if(itemViewType==4){
            // A movie row with an empty result keeps whatever the recycled view already shows.
            if (TextUtils.isEmpty(item.result)) return;

            View parentView = helper.findView(R.id.chatMovieContainer);
            parentView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            RecyclerView rv = helper.findView(R.id.chatMovieContainerRecyclerView);
            // The holder may be recycled from another movie row, so its old adapter, child views
            // and layout manager are replaced before the new list is attached.
            rv.setAdapter(null);
            rv.removeAllViews();
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setItemAnimator(new DefaultItemAnimator());
            List<DataBean> movies = new ArrayList<>();
            boolean isUg = LangManager.getInstance().isUg();


            try {
                JSONArray jsonArray = new JSONArray(item.result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    DataBean dataBean = new DataBean();
                    dataBean.id = jsonObject.optInt("id");
                    // The current language picks the field names: names, years and tags come from
                    // the "Ug" or plain keys when isUg is true, and from the "Zh" keys otherwise.
                    dataBean.name = jsonObject.optString(isUg ?"nameUg" : "nameZh");
                    dataBean.years = jsonObject.optString(isUg ?"years" : "yearsZh", "");
                    // A missing movieRating defaults to 1. A missing years, hpos or score becomes
                    // an empty string, and a missing toplam becomes false.
                    dataBean.movieRating = jsonObject.optInt("movieRating", 1);
                    JSONArray strings = jsonObject.optJSONArray(isUg ?"tags": "tagsZh");
                    // Tags are joined with " / " and no trailing separator; for example
                    // ["a","b","c"] gives "a / b / c". When the array is missing, cat_infos is
                    // left as it is.
                    if (strings != null) {
                        dataBean.cat_infos = "";
                        for (int i1 = 0; i1 < strings.length(); i1 ++){
                            dataBean.cat_infos += strings.getString(i1) +(i1<strings.length()-1 ? " / " : "");
                        }
                    }
                    dataBean.h_pos = jsonObject.optString("hpos", "");
                    dataBean.score = jsonObject.optString("score", "");
                    dataBean.toplam = jsonObject.optBoolean("toplam", false);
                    movies.add(dataBean);
                }

                MovieWideItemAdapter4Chat movieWideItemAdapter = new MovieWideItemAdapter4Chat(getContext(), movies, frescoUtils);
                // The entrance animation runs only if this chat position has not recorded one
                // before, so scrolling back to a row shows its movies already in place.
                Boolean animEnabel = onAnimationStartedInPosition ==null|| !onAnimationStartedInPosition.contains(helper.getLayoutPosition());
                movieWideItemAdapter.setAnimationEnable(animEnabel);
                movieWideItemAdapter.setCustomAnimEnable(animEnabel);
                MyLogger.printStr(animEnabel +"---"+helper.getLayoutPosition());
                movieWideItemAdapter.setAnimationFirstOnly(true);
                if (animEnabel){
                    movieWideItemAdapter.setAdapterAnimation(new CustomMovieItemAnim());
                }else{
                    movieWideItemAdapter.setAdapterAnimation((com.chad.library.adapter.base.animation.BaseAnimation) null);
                }
                movieWideItemAdapter.setOnItemClickListener(onChatMovieItemClickListener);
                movieWideItemAdapter.setParentRecyclerView(recyclerView);
                movieWideItemAdapter.setRecyclerView(rv);
                // The position is read when the callback fires, not when the row is bound, so the
                // recorded position is the row's position at that moment.
                movieWideItemAdapter.setOnAnimationListener(new MovieWideItemAdapter4Chat.OnAnimationListener() {
                    @Override
                    public void oAnimationStart() {
                        if (onAnimationStartedInPosition==null) onAnimationStartedInPosition = new ArrayList<>();
                        onAnimationStartedInPosition.add(helper.getLayoutPosition());
                    }

                    @Override
                    public void onAnimationEnd() {
                        // Turning animation off on the nested adapter keeps its later rebinds
                        // still. The outer listener is told about the end only for movie rows.
                        if (movieWideItemAdapter!=null)
                            movieWideItemAdapter.setAnimationEnable(false);
                        if (onAnimationStartedInPosition==null) onAnimationStartedInPosition = new ArrayList<>();
                        onAnimationStartedInPosition.add(helper.getLayoutPosition());
                        if (onAnimationListener!=null){
                            onAnimationListener.onMoviesAnimationEnd();
                        }
                    }
                });
                rv.setAdapter(movieWideItemAdapter);

            } catch (JSONException e) {
                // After a parse error the nested list keeps the null adapter set above, so it
                // shows nothing.
                e.printStackTrace();
            }


        }

        if(itemViewType==5){
            if (TextUtils.isEmpty(item.result)) return;
            RecyclerView rv = helper.findView(R.id.chatActorContainerRecyclerView);
            rv.setAdapter(null);
            rv.removeAllViews();
            // Actors are laid out five per row.
            rv.setLayoutManager(new GridLayoutManager(getContext(), 5));
            List<ActorBean> actorBeans = new ArrayList<>();
            boolean isUg = LangManager.getInstance().isUg();
            try {
                JSONArray jsonArray = new JSONArray(item.result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // Actor names come from "name" when isUg is true and from "nameZh" otherwise;
                    // the icon key is the same for both.
                    ActorBean dataBean = new ActorBean(0);
                    dataBean.id = jsonObject.optInt("id");
                    dataBean.name = jsonObject.optString(isUg ?"name" : "nameZh");
                    dataBean.icon = jsonObject.optString("icon");
                    actorBeans.add(dataBean);
                }
                ActorAdapter4Chat adapter4Chat = new ActorAdapter4Chat(actorBeans, frescoUtils);
                // Same once-per-position rule as the movie rows, but the end of an actor animation
                // is not passed to the outer listener.
                Boolean animEnabel = onAnimationStartedInPosition ==null || !onAnimationStartedInPosition.contains(helper.getLayoutPosition());
                adapter4Chat.setAnimationEnable(animEnabel);
                adapter4Chat.setCustomAnimEnable(animEnabel);
                adapter4Chat.setAnimationFirstOnly(true);
                MyLogger.printStr(animEnabel +"---"+helper.getLayoutPosition());
                if (animEnabel){
                    adapter4Chat.setAdapterAnimation(new CustomActorItemAnim());
                }else{
                    adapter4Chat.setAdapterAnimation((com.chad.library.adapter.base.animation.BaseAnimation) null);
                }

                adapter4Chat.setOnAnimationListener(new ActorAdapter4Chat.OnAnimationListener() {
                    @Override
                    public void oAnimationStart() {
                        if (onAnimationStartedInPosition==null) onAnimationStartedInPosition = new ArrayList<>();
                        onAnimationStartedInPosition.add(helper.getLayoutPosition());
                    }

                    @Override
                    public void onAnimationEnd() {
                        if (adapter4Chat!=null)
                            adapter4Chat.setAnimationEnable(false);
                        if (onAnimationStartedInPosition==null) onAnimationStartedInPosition = new ArrayList<>();
                        onAnimationStartedInPosition.add(helper.getLayoutPosition());
                    }
                });
                adapter4Chat.setOnChatActorItemClickListener(onChatActorItemClickListener);
                rv.setAdapter(adapter4Chat);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    public void setOnItemFocusLis(OnItemFocusLis onItemFocusLis) {
        this.onItemFocusLis = onItemFocusLis;
    }

    public interface OnItemFocusLis {
        void onFocusChange(View view, int pos);
    }

    Handler animHandler = new Handler();
    /**
     * Shows ".", "..", "..." in turn every 500 ms in animTv until animTv becomes null. The counter
     * is shared and is not reset, so a new cycle carries on from the last step.
     */
    Runnable animRun = new Runnable() {
        @Override
        public void run() {
            if (animTv == null) {
                animHandler.removeCallbacks(this);

            }else {
                // The counter wraps after the third step: after "..." it reaches 3, is reset here
                // to 0, and the next tick shows "." again.
                if (animNum>2){
                    animNum = 0;
                }
                switch (animNum){
                    case 0:
                        animTv.setText(".");
                        break;
                    case 1:
                        animTv.setText("..");
                        break;
                    case 2:
                        animTv.setText("...");
                        break;
                }
                animNum++;
                animHandler.postDelayed(this, 500);
            }

        }
    };
    public TextView animTv;
    private RecyclerView recyclerView;

    private int animNum = 0;

    /**
     * Stops the dot loop so that it does not keep posting after the adapter leaves its list.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if(animHandler!=null){
            animHandler.removeCallbacks(animRun);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * When a row containing the editable text area leaves the window, the cursor target is cleared
     * and the blink loop is cancelled, so the cursor no longer writes into a detached view.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        if(holder.itemView.findViewById(R.id.editTextParent)!=null){
            textView = null;
            subHandler.removeCallbacks(cursorRun);
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * One main-thread handler shared by the speaker loop, the cursor blink and the typewriter
     * steps. The typewriter steps carry their ChatBean as a token so that they can be cancelled
     * per item.
     */
    Handler subHandler = new Handler();

    /**
     * Set to true while a row waits for text or is typing it, and to false when a row first
     * reaches the end of its text. Read through isWriting().
     */
    boolean isWriting = false;
    private TextView textView;


    /**
     * Types item.result into textView one character per 50 ms, using item.writeIndex as the
     * progress counter. For writeIndex 0 to length it shows a prefix. At length+1 it finishes and
     * reports the end, then moves to length+2. Any value above that only redraws the final text.
     * For example, with "Hi" and a start of 0 it shows "", "H", "Hi" on the first three steps,
     * then the final text with onWriteEnd, and writeIndex ends at 4.
     */
    private void updateEditData(ChatBean item, View v, AppCompatTextView textView){

        // With no text yet, the row shows the blinking cursor and takes focus after one second. It
        // becomes the single cursor target.
        if(TextUtils.isEmpty(item.result)){
            isWriting = true;
            textView.postDelayed(() -> {
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
                textView.findFocus();
            }, 1000);
            this.textView = textView;
            subHandler.post(cursorRun);
            return;
        }
        // Cancels the empty-text cursor and any step already queued for this item, so that a
        // rebind does not start a second typing chain on top of the first.
        subHandler.removeCallbacks(cursorRun);
        subHandler.removeCallbacksAndMessages(item);


        if(item.writeIndex>item.result.length()){
            // The end is reported only once. Later rebinds only show the final text.
            boolean isFirstEnd = item.writeIndex==item.result.length()+1;
            if(isFirstEnd){
                isWriting = false;
                item.writeIndex++;
            }
            String content = item.result;
            // Leading and trailing newlines are removed from the final text, so "\n\nabc\n" is
            // shown as "abc".
            while(!TextUtils.isEmpty(content)&& content.charAt(content.length()-1) == '\n'){
                content = content.substring(0, content.length()-1);
            }
            while(!TextUtils.isEmpty(content)&& content.charAt(0) == '\n'){
                content = content.substring(1, content.length());
            }
            textView.setText(content);
            if (isFirstEnd && v != null) {
                v.requestFocus();
            }
            View viewById = v.findViewById(R.id.voiceBtn);
            if (viewById != null) {
                viewById.setVisibility(View.VISIBLE);
            }
            if(isFirstEnd&&onWriteListener!=null){
                onWriteListener.onWriteEnd();
            }
            return;
        }
        // Two spaces are appended and only the last one gets a white background. This draws a
        // block cursor, with one plain space between it and the text.
        String content = item.result.substring(0, item.writeIndex) +"  ";
        isWriting = true;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new BackgroundColorSpan(Color.WHITE),
                content.length()-1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(ssb);
        item.writeIndex++;

        // The next step is posted with the item as its token, which is what
        // removeCallbacksAndMessages(item) cancels above.
        subHandler.postAtTime(()->{
            updateEditData(item, v, textView);
        }, item, SystemClock.uptimeMillis()+50);
        // Each step scrolls the outer list to its last row so that the growing text stays in view.
        if(recyclerView!=null){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof  LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(getItemCount() - 1, Integer.MIN_VALUE);
            }
        }
    }

    /**
     * Blinks the cursor every 600 ms. When the text reads as empty it shows one space with a white
     * background; otherwise it clears the text. It stops without reposting once textView is
     * cleared or the outer list is detached.
     */
    private Runnable cursorRun = new Runnable() {
        @Override
        public void run() {
            if(textView==null||(recyclerView!=null&&!recyclerView.isAttachedToWindow())) return;
            if(textView.getText().equals("")){
                SpannableStringBuilder ssb = new SpannableStringBuilder(" ");

                ssb.setSpan(new BackgroundColorSpan(Color.WHITE),
                        0,ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                textView.setText(ssb);
            }else {
                textView.setText("");
            }

            subHandler.postDelayed(this, 600);
        }
    };

    public void setOnWriteListener(OnWriteListener onWriteListener) {
        this.onWriteListener = onWriteListener;
    }

    /**
     * Called once per typed row, when its full text is first shown.
     */
    public interface OnWriteListener{
        void onWriteEnd();
    }

    private OnWriteListener onWriteListener;

    public boolean isWriting(){
        return isWriting;
    }


    public void setOnChatMovieItemClickListener(MovieWideItemAdapter4Chat.OnChatMovieItemClickListener onChatMovieItemClickListener) {
        this.onChatMovieItemClickListener = onChatMovieItemClickListener;
    }

    private MovieWideItemAdapter4Chat.OnChatMovieItemClickListener onChatMovieItemClickListener;
    protected ActorAdapter4Chat.OnChatActorItemClickListener onChatActorItemClickListener;

    /**
     * Each movie row fades in while sliding down into place from 144 dp (80 + 64) above its
     * position.
     */
    class CustomMovieItemAnim implements BaseAnimation {

        @NonNull
        @Override
        public Animator[] animators(@NonNull View view) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            return new Animator[]{
                    ObjectAnimator.ofFloat(view, "translationY", -AutoSizeUtils.dp2px(view.getContext(), 80 + 64), 0f),
                    alphaAnim
            };
        }

    }

    public void setOnChatActorItemClickListener(ActorAdapter4Chat.OnChatActorItemClickListener onChatActorItemClickListener) {
        this.onChatActorItemClickListener = onChatActorItemClickListener;
    }

    /**
     * Fired only when a movie row's nested entrance animation ends.
     */
    public interface OnAnimationListener {
        void onMoviesAnimationEnd();
    }

    private OnAnimationListener onAnimationListener;

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * Each actor cell fades in while sliding right into place from 120 dp (80 + 40) to the left of
     * its position.
     */
    class CustomActorItemAnim implements BaseAnimation {

        @NonNull
        @Override
        public Animator[] animators(@NonNull View view) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            return new Animator[]{
                    ObjectAnimator.ofFloat(view, "translationX", -AutoSizeUtils.dp2px(view.getContext(), 80 + 40), 0f),
                    alphaAnim
            };
        }

    }
}
