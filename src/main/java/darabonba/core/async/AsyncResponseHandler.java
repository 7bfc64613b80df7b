package darabonba.core.async;

import java.nio.ByteBuffer;

import org.reactivestreams.Publisher;

/**
 * Consumes a streamed response body and turns the response into the value handed back.
 *
 * @param <ResponseT> response type
 * @param <ReturnT>   type returned to the caller
 */
public interface AsyncResponseHandler<ResponseT, ReturnT> {

    /**
     * Called once with the body; the handler subscribes to it.
     */
    void onStream(Publisher<ByteBuffer> publisher);

    /**
     * Maps the response to the value returned to the caller.
     */
    ReturnT transform(ResponseT response);
}
