/*
 * Streams a file as an OkHttp request body in reads of up to 4096 bytes, flushing after each read
 * and reporting progress to an optional listener. The declared length is the file size.
 * onFileComplete runs in the finally block, so it fires after a failed write too.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class JKFileUploadRequestBody extends RequestBody {

	public final File file;

	public final String mediaType;

	public final IOnFileProgressLisenter progressListener;

	public JKFileUploadRequestBody(File file,String mediaType,IOnFileProgressLisenter progressListener){

		this.file=file;

		this.mediaType=mediaType;

		this.progressListener=progressListener;
	}

	@Override
	public MediaType contentType() {
		return MediaType.parse(mediaType);
	}

	@Override
	public long contentLength() {
		return file.length();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {

       Source source = null;
		long loadBytes=0;
		long amount=file.length();

		int progress=0;
		int tempProgress=-1;
        try {

        	source = Okio.source(file);

            long read;


            while ((read = source.read(sink.buffer(), 4096)) != -1) {

				loadBytes+=read;
				sink.flush();

				if(progressListener!=null){

					// Percentage of bytes sent so far; for example, 8192 of 20000 bytes gives 40.
					// A value equal to the last one is not reported again.
					progress = (int)(loadBytes * 100 / amount);

					if(tempProgress!=progress)
					{
						progressListener.onProgress(progress);
					}

					tempProgress = progress;
				}
            }
		} catch (IOException e) {
			throw e;
        }
        finally
        {
			if (source != null) {
				// Close errors are ignored, so they cannot replace an exception thrown by the
				// write.
				try {
					source.close();
				} catch (IOException ignored) {
				}
			}
			if(progressListener!=null){
				progressListener.onFileComplete(file.getPath());
			}
		}
	}
}
