// Replacement for NoHttp's Headers (1.1.4 API), written for this project: HTTP headers, names case-insensitive.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.TreeMap;

public class Headers extends MultiValueMap<String, String> {
    public Headers() {
        super(new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER));
    }
}
