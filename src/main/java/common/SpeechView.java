/*
 * Each tap creates a fresh SpeechRecognizer that serves exactly one session. That recognizer is
 * destroyed in whichever of its result or error callbacks arrives. The outcome reaches the
 * SpeechListener as a string or null. onDraw paints a circle coloured by listeningEnabled, with a
 * white rounded bar on top.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A microphone button. A tap, while listening is enabled, asks the system's speech recognizer
 * for what was said and hands it to the listener; with no recognizer, it hands on null.
 */
public class SpeechView extends View implements View.OnClickListener {
    public SpeechListener listener;
    public boolean listeningEnabled;
    /**
     * Sent as EXTRA_PARTIAL_RESULTS, but onPartialResults does nothing, so only the final result
     * ever reaches the listener.
     */
    private boolean tentative;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTentativeRecognitionEnabled(boolean enabled) {
        tentative = enabled;
    }

    @Override
    public void onClick(View v) {
        if (!listeningEnabled || listener == null) {
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            listener.onResult(null);
            return;
        }
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(new RecognitionListener() {
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first, best-ranked hypothesis is passed on; a missing or empty list is
                // reported as null, the same as an error.
                listener.onResult(texts == null || texts.isEmpty() ? null : texts.get(0));
                // Freed after its single session, since the next tap builds a new recognizer.
                recognizer.destroy();
            }

            public void onError(int error) {
                listener.onResult(null);
                recognizer.destroy();
            }

            public void onReadyForSpeech(Bundle params) { }
            public void onBeginningOfSpeech() { }
            public void onRmsChanged(float rmsdB) { }
            public void onBufferReceived(byte[] buffer) { }
            public void onEndOfSpeech() { }
            public void onPartialResults(Bundle partialResults) { }
            public void onEvent(int eventType, Bundle params) { }
        });
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, tentative));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colour is read from listeningEnabled at draw time; the field has no setter that
        // invalidates, so a change shows only on the next redraw.
        paint.setColor(listeningEnabled ? 0xFFE53935 : 0xFF757575);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        // w is an eighth of the width, so the bar is a quarter wide. For a 96x96 view, w=12 gives
        // a bar from x 36 to 60 and y 24 to 57.6, with corner radius 12.
        float w = getWidth() / 8f;
        canvas.drawRoundRect(getWidth() / 2f - w, getHeight() / 4f, getWidth() / 2f + w, getHeight() * 0.6f, w, w, paint);
    }
}
