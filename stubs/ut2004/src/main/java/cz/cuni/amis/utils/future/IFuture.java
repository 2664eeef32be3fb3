package cz.cuni.amis.utils.future;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Stand-in for the game framework's future: a result that may still be computed, with listeners. Not the original. */
public interface IFuture<RESULT> extends Future<RESULT> {

	@Override
	RESULT get();

	@Override
	RESULT get(long timeout, TimeUnit unit);

	FutureStatus getStatus();

	void addFutureListener(IFutureListener<RESULT> listener);

	void removeFutureListener(IFutureListener<RESULT> listener);

	boolean isListening(IFutureListener<RESULT> listener);
}
