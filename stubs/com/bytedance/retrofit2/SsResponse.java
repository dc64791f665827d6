// Stand-in for the maker's retrofit response: the converted body of a successful request.
package com.bytedance.retrofit2;

public final class SsResponse<T> {
    private final T body;

    public SsResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
