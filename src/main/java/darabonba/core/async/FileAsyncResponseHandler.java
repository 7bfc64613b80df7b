/*
 * Streams an asynchronous response body of ByteBuffers into a file and passes the response object
 * through unchanged. onStream opens the file, then subscribes a FileSubscriber that requests one
 * buffer at a time, writes it through a buffered stream and asks for the next only after the write
 * returns. On a publisher error the handler closes the raw file stream and deletes the partly
 * written file. On completion the subscriber closes the buffered stream, which flushes it.
 */
package darabonba.core.async;

import com.aliyun.core.utils.FunctionalUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FileAsyncResponseHandler<ResponseT> implements AsyncResponseHandler<ResponseT, ResponseT> {

    private final Path path;

    /**
     * Set by onStream and shared with exceptionOccurred; stays null until onStream runs.
     */
    private FileOutputStream fileOutputStream;

    public FileAsyncResponseHandler(Path path) {
        this.path = path;
    }

    @Override
    public void onStream(Publisher<ByteBuffer> publisher) {
        // FileOutputStream truncates any existing file at path before the first write.
        fileOutputStream = FunctionalUtils.invokeSafely(() -> createFileOutputStream(path));
        publisher.subscribe(new FileSubscriber(fileOutputStream, path, this::exceptionOccurred));
    }

    private void exceptionOccurred(Throwable throwable) {
        try {
            if (fileOutputStream != null) {
                FunctionalUtils.invokeSafely(fileOutputStream::close);
            }
        } finally {
            // Running the delete in finally removes the partial file even if closing throws.
            FunctionalUtils.invokeSafely(() -> Files.deleteIfExists(path));
        }
    }

    @Override
    public ResponseT transform(ResponseT response) {
        return response;
    }

    private FileOutputStream createFileOutputStream(Path path) throws IOException {
        return new FileOutputStream(new File(path.toUri()));
    }

    static class FileSubscriber implements Subscriber<ByteBuffer> {

        private final AtomicLong position = new AtomicLong();
        private final FileOutputStream fileOutputStream;
        private final OutputStream outputStream;
        private final Path path;
        private final Consumer<Throwable> onErrorMethod;
        private Subscription subscription;
        private volatile boolean writeInProgress = false;
        private volatile boolean closeOnLastWrite = false;

        FileSubscriber(FileOutputStream fileOutputStream, Path path, Consumer<Throwable> onErrorMethod) {
            this.fileOutputStream = fileOutputStream;
            this.outputStream = new BufferedOutputStream(fileOutputStream);
            this.path = path;
            this.onErrorMethod = onErrorMethod;
        }

        /**
         * Accepts only the first subscription and cancels any later one, then requests a single
         * element to start the one-at-a-time flow.
         */
        @Override
        public void onSubscribe(Subscription subscription) {
            if (this.subscription != null) {
                subscription.cancel();
                return;
            }
            this.subscription = subscription;
            this.subscription.request(1);
        }

        @Override
        public void onNext(ByteBuffer byteBuffer) {
            Objects.requireNonNull(byteBuffer, "Element must not be null");
            if (outputStream != null) {
                performWrite(byteBuffer);
            }
        }

        /**
         * Writes the buffer's remaining bytes straight from its backing array without moving its
         * position, e.g. arrayOffset 0, position 4, limit 10 writes 6 bytes starting at index 4.
         * Requesting the next element only after the write keeps at most one buffer outstanding.
         */
        private void performWrite(ByteBuffer src) {
            byte[] b = src.array();
            int offset = src.arrayOffset() + src.position();
            int length = src.remaining();
            FunctionalUtils.invokeSafely(() -> {
                outputStream.write(b, offset, length);
            });
            subscription.request(1);
        }

        /**
         * Hands the error to the handler's exceptionOccurred, which closes the underlying
         * FileOutputStream and deletes the file.
         */
        @Override
        public void onError(Throwable throwable) {
            onErrorMethod.accept(throwable);
        }

        @Override
        public void onComplete() {
            close();
        }

        /**
         * Closing the BufferedOutputStream flushes pending bytes and also closes the wrapped
         * FileOutputStream.
         */
        private void close() {
            if (outputStream != null) {
                FunctionalUtils.invokeSafely(outputStream::close);
            }
        }

        @Override
        public String toString() {
            return this.getClass() + ":" + path.toString();
        }
    }
}
