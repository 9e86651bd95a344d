/*
 * Screens text with Baidu's text antispam service. The single instance fetches an access token in
 * its constructor and check posts the text with command_no 500071. An interceptor appends the
 * shared static token as an access_token query parameter. Both network calls run on new threads,
 * but the caller waits on FutureTask.get, so getInstance and check block until the network
 * returns. check returns true only when the response's result.spam is "0". For other spam values
 * it may show a Toast chosen from labels; in every other case it logs and returns false.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckTextUtil {
    private static CheckTextUtil http;
    /**
     * The application context is stored so the static field does not hold the caller's Activity.
     */
    private static Context mContext;
    /**
     * AuthService.getAuth returns null on failure, so this can become null as well as empty.
     * check's TextUtils.isEmpty test covers both cases and fetches the token again.
     */
    private static String auth = "";

    /**
     * The context is used only when the first instance is created, and later arguments are
     * ignored.
     */
    public static CheckTextUtil getInstance(Context context) {
        if (http == null) {
            synchronized (CheckTextUtil.class) {
                if (http == null) {
                    http = new CheckTextUtil(context);
                }
            }
        }
        return http;
    }

    /**
     * 获取auth
     */
    private CheckTextUtil(Context context) {
        mContext = context.getApplicationContext();
        FutureTask<String> futureTask01 = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return AuthService.getAuth();
            }
        });
        new Thread(futureTask01).start();
        try {
            // get blocks the constructing thread until the token request finishes. A failed fetch
            // leaves auth null or empty, and the next check retries it.
            auth = futureTask01.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查文本是否有问题
     *
     * @param content 文本
     * @return 有问题返回false，没问题返回true
     */
    public boolean check(String content) {
        FutureTask<String> futureTask02 = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String result = "";
                OkHttpClient httpClientZfb = new OkHttpClient();
                //把auth拦截器加入httpClient
                if (TextUtils.isEmpty(auth)) {
                    auth = AuthService.getAuth();
                }
                // The interceptor reads auth each time a request is sent, so it picks up the value
                // set just above. A new client with 60-second connect, read and write timeouts is
                // built on every check.
                OkHttpClient client = httpClientZfb.newBuilder().addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl httpUrl = request.url().newBuilder()
                                .addQueryParameter("access_token", auth)
                                .build();
                        Request request1 = request.newBuilder().url(httpUrl).build();
                        return chain.proceed(request1);
                    }
                }).connectTimeout(60000, TimeUnit.MILLISECONDS)
                        .readTimeout(60000, TimeUnit.MILLISECONDS)
                        .writeTimeout(60000, TimeUnit.MILLISECONDS)
                        .build();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("command_no", "500071");
                builder.add("content", content);
                FormBody formBody = builder.build();
                Request request = new Request.Builder()
                        .url(System.getProperty("baidu.aip.url", "https://aip.baidubce.com/") + "rest/2.0/antispam/v1/spam")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    // Any HTTP status body is returned as text. Only an IOException leaves result
                    // empty, which later ends in the "result is empty" branch.
                    result = client.newCall(request).execute().body().string();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return result;
            }
        });
        new Thread(futureTask02).start();
        String result = "";
        try {
            // The Toast calls below run on this calling thread, so the caller must have a Looper.
            result = futureTask02.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String resultResult = JsonUtils.getFieldValue(result, "result");
        if (!TextUtils.isEmpty(resultResult)) {
            String spam = JsonUtils.getFieldValue(resultResult, "spam");
            if (!TextUtils.isEmpty(spam)) {
                if (spam.equals("0")) {
                    return true;
                } else {
                    String labels = JsonUtils.getFieldValue(resultResult, "labels");
                    // Labels are matched as substrings in order 1 to 5, and the first match wins.
                    // For example, labels text "[2]" shows the pornography message, while "[12]"
                    // matches "1" first.
                    if (labels.contains("1")) {
                        Toast.makeText(mContext, "提交失败,文本包含暴恐违禁内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("2")) {
                        Toast.makeText(mContext, "提交失败,文本包含色情内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("3")) {
                        Toast.makeText(mContext, "提交失败,文本包含政治敏感内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("4")) {
                        Toast.makeText(mContext, "提交失败,文本包含恶意推广内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("5")) {
                        Toast.makeText(mContext, "提交失败,文本包含低俗辱骂内容", Toast.LENGTH_SHORT).show();
                    }
                    // false is returned even when no label matches, and in that case no Toast is
                    // shown.
                    return false;
                }
            } else {
                Log.e("checkcontenterror", "spam为空");
                return false;
            }
        } else {
            Log.e("checkcontenterror", "result为空,请检查tooken或app key");
            return false;
        }
    }
}
