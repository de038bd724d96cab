package com.pingan.api.response;

import java.util.List;

/**
 * Batch upload result: {"value":[{remoteFileName, sourceFileName}, ...]}.
 */
public class MultiFileGWRespond {
    public List<FileGWResponse> value;
}
