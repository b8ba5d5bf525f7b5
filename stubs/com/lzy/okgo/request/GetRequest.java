/*
 * Stand-in for OkGo's GetRequest: a GET whose text params are added to the url's query string
 * (a GET carries no file).
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(Request.Builder builder) {
        HttpUrl.Builder fullUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.getTexts().entrySet()) {
            fullUrl.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(fullUrl.build()).get().build();
    }
}
