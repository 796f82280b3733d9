/*
 * A FrameLayout that inflates main_part_view into itself and shows a title text, an icon that
 * starts hidden and a clickable text. setOnlyImage switches to another mode that hides the normal
 * layout and shows one image. Taps on the clickable text are forwarded to a customClickListener,
 * which receives this whole view rather than the tapped child. All three constructors run Init, so
 * the child references are set before any setter can be called.
 */
package com.solbetro.roprocam.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.denver.R;

/*
    クラス説明
    メイン画面のパート子のキーを表示するクラス

    機能説明
    キー配置
    パートのタイトル
    -大分類   e.x. SCENE OPTIONS
    パートのタイトル
    -子のキー・スピナー
    -スピナーの内容

*/

public class LuMainPartView extends FrameLayout implements View.OnClickListener{
    /*
    カスタムタッチリスナのインタフェース
     */
    public interface customClickListener {
        /**
         * Receives the LuMainPartView itself, not the inner text view that was tapped.
         */
        public void onClick(View v);
    }
    // フィールド
    // インスタンス変数
    private Context Cntx = null;
    private TextView m_titleView = null;
    /**
     * Null until setCustomClickListener is called; while it is null, taps are dropped.
     */
    public customClickListener mOnClickListener = null;
    private TextView          m_clickTextView = null;
    private ImageView         m_iconImgView = null;
    /*
    コンストラクタ初期化
    @param  context
     */
    public LuMainPartView(@NonNull Context context)
    {
        super(context);
        Init(context);
    }
    public LuMainPartView(@NonNull Context context,
                          @Nullable AttributeSet attrs)
    {
        super(context,attrs);
        Init(context);
    }
    public LuMainPartView(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr){
        super(context,attrs,defStyleAttr);
        Init(context);
    }

    /*
    レイアウトの初期化
    @param  con
     */
    private void Init(Context con){
        Cntx = con;
        // With attachToRoot true, inflate returns this view, so the lookups below search this
        // view's own subtree.
        View mainpart = LayoutInflater
                                .from(con).inflate(R.layout.main_part_view, this, true);

        m_titleView = mainpart.findViewById(R.id.titleTextView);
        m_iconImgView = mainpart.findViewById(R.id.iconImageView);
        // setImage only changes the picture, not this visibility, so the icon stays hidden until
        // its visibility is changed.
        m_iconImgView.setVisibility(GONE);
        m_clickTextView = mainpart.findViewById(R.id.clickTextView);
        // Only the clickable text carries the listener; taps on the title or icon are not
        // forwarded.
        m_clickTextView.setOnClickListener(this);
    }
    /*
    パートタイトル存在。大分類タイトル設定
    @param  title
     */
    public void setTitle(String title){
        m_titleView.setText(title);
    }
    /*
    パートタイトルアイコン設定
    @param  ResId
     */
    public void setImage (int ResId){
        m_iconImgView.setImageResource(ResId);
    }
    /**
     * 画像のみ表示するレイアウト設定
     * @param v
     */
    public void setOnlyImage(int v){
        // Hides the whole normal layout (title, icon and clickable text); no method in this class
        // switches back.
        findViewById(R.id.normal_layout).setVisibility(View.GONE);
        findViewById(R.id.onlyone_imageview).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.onlyone_imageview)).setImageResource(v);
    }
    /*
    カスタムリスナの再定義
     */
    public void setCustomClickListener(@Nullable customClickListener listener) {
        // Passing null turns forwarding off.
        mOnClickListener = listener;
    }
    /*
    タッチ
    @param  v
    戻値     n/a
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            // Passes this rather than v, so the listener can tell which part view was tapped when
            // several share one listener.
            mOnClickListener.onClick(this);
        }
    }
}
