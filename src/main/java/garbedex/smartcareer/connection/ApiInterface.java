/*
 * Declares the Retrofit endpoints the app calls, each returning an unexecuted Call whose raw
 * ResponseBody the caller parses itself. Every method takes the endpoint path as a String
 * substituted into the {url} template, so one interface serves many routes relative to the
 * Retrofit base URL. The GET variants pass values as query parameters, while the multipart POST
 * variants send file parts and text fields as separate form parts.
 */
package garbedex.smartcareer.connection;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @POST("{url}")
    Call<ResponseBody> request(@Path("url") String url
            , @Body RequestBody requestBody);

    /**
     * The language flag is sent as the IsArabic query parameter, exactly as the caller formats the
     * string.
     */
    @GET("{url}")
    Call<ResponseBody> getRequest(@Path("url") String url
            , @Query("IsArabic") String IsArabic);

    /**
     * Each map entry becomes its own query parameter, so any set of parameters can be sent without
     * adding a method.
     */
    @GET("{url}")
    Call<ResponseBody> getRequest(@Path("url") String url
            , @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<ResponseBody> deactiveUser(@Path("url") String url
            , @Query("AccessToken") String access);

    @GET("{url}")
    Call<ResponseBody> getRequestReset(@Path("url") String url
            , @Query("Email") String email);

    /**
     * The unnamed image part must carry its own field name and filename in its MultipartBody.Part
     * headers; the named parts take their form field names from the annotations.
     */
    @Multipart
    @POST("{url}")
    Call<ResponseBody> personalInfoRequest(@Path("url") String url,
                                           @Part MultipartBody.Part image,
                                           @Part("GenderID") RequestBody genderID,
                                           @Part("NationalityID") RequestBody nationalityID,
                                           @Part("MaritalStatusID") RequestBody maritialStatuseID,
                                           @Part("AccessToken") RequestBody accessToken);
    /**
     * Same fields as personalInfoRequest, with a second file part appended after the access token.
     */
    @Multipart
    @POST("{url}")
    Call<ResponseBody> personalInfoRequest2(@Path("url") String url,
                                           @Part MultipartBody.Part image,
                                           @Part("GenderID") RequestBody genderID,
                                           @Part("NationalityID") RequestBody nationalityID,
                                           @Part("MaritalStatusID") RequestBody maritialStatuseID,
                                           @Part("AccessToken") RequestBody accessToken,
                                            @Part MultipartBody.Part file);

    @Multipart
    @POST("{url}")
    Call<ResponseBody> CVRequest(@Path("url") String url,
                                           @Part MultipartBody.Part image,
                                           @Part("AccessToken") RequestBody accessToken);

    @Multipart
    @POST("{url}")
    Call<ResponseBody> videoRequest(@Path("url") String url,
                                           @Part MultipartBody.Part image,
                                           @Part("AccessToken") RequestBody accessToken);

    /**
     * Same as videoRequest, plus a QuestionID text part that tells the server which question the
     * upload answers.
     */
    @Multipart
    @POST("{url}")
    Call<ResponseBody> videoRequestQuastion(@Path("url") String url,
                                     @Part MultipartBody.Part image,
                                     @Part("AccessToken") RequestBody accessToken
                                     ,@Part("QuestionID") RequestBody questionID);
}
