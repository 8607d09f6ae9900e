package com.quadavel.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that can be paused: while paused, messages that storeMessage accepts are kept and
 * are processed in order on resume; the others are dropped.
 */
public abstract class PauseHandler extends Handler {

	private final List<Message> buffer = new ArrayList<Message>();

	private boolean paused;

	public PauseHandler() {
		super(Looper.getMainLooper());
	}

	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
		while (!buffer.isEmpty()) {
			sendMessage(buffer.remove(0));
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!paused) {
			processMessage(msg);
		} else if (storeMessage(msg)) {
			// msg is recycled once this returns, so a copy is kept.
			buffer.add(Message.obtain(msg));
		}
	}

	protected abstract boolean storeMessage(Message message);

	protected abstract void processMessage(Message message);
}
