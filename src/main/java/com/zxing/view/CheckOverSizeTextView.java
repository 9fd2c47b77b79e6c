package com.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论内容的TextView: shows a comment's text (lines beyond the layout's maxLines are cut).
 */
public class CheckOverSizeTextView extends TextView {

	public CheckOverSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置评论内容
	public void setDesc(String desc, BufferType type) {
		// BufferType decides how the text is stored. For example, SPANNABLE allows span changes
		// later.
		setText(desc, type);
	}
}
