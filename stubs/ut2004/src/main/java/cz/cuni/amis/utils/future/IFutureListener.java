package cz.cuni.amis.utils.future;

/** Stand-in for the game framework's future listener: told when a future's status changes. Not the original. */
public interface IFutureListener<RESULT> {

	void futureEvent(IFuture<RESULT> source, FutureStatus oldStatus, FutureStatus newStatus);
}
