/*
 * Text row that stands in for an empty list. setErrorType stores the state and shows its message,
 * and a tap calls the retry listener unless the row is loading.
 */
package com.rendalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

/**
 * The row shown in place of an empty list: a message for its state, and a tap retries.
 */
public class EmptyLayout extends TextView implements View.OnClickListener {
  public static final int STATE_ERROR = 1;
  public static final int STATE_LOADING = 2;
  public static final int STATE_EMPTY = 3;

  private int errorState = STATE_EMPTY;
  private RetryListener retryListener;

  public interface RetryListener {
    void onRetry();
  }

  public EmptyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
    // Starts in the empty state, so the row shows the no-data message before any caller sets a
    // type.
    setErrorType(STATE_EMPTY);
  }

  public void setErrorType(int type) {
    errorState = type;
    // Any value other than loading or error, including unknown ones, shows the no-data message.
    setText(type == STATE_LOADING ? R.string.empty_loading
        : type == STATE_ERROR ? R.string.empty_error : R.string.empty_no_data);
  }

  public int getErrorState() {
    return errorState;
  }

  public void setRetryListener(RetryListener listener) {
    retryListener = listener;
  }

  @Override
  public void onClick(View v) {
    if (retryListener != null && errorState != STATE_LOADING) {
      retryListener.onRetry();
    }
  }
}
