package unnamed;

/** Told by a Sprite2 when it is done: it has left the screen or been spent. */
public interface Callback {
	void onComplete();
}
