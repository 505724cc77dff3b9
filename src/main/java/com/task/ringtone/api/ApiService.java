/*
 * Declares the server endpoints as a Retrofit interface, resolved against the base URL that
 * ApiClient sets up and executed through ApiClient's OkHttp client and Gson converter. Every
 * relative path ends in the same two fixed segments, YOUR_API_KEY and YOUR_APP_ID. GET methods put
 * their arguments into path segments, form posts send url-encoded fields, and the upload sends a
 * multipart body. Each call is returned as a b.b_2 parameterized by the decoded body type.
 */
package com.task.ringtone.api;


import com.task.ringtone.model.ApiResponse;
import com.task.ringtone.model.Category;
import com.task.ringtone.model.ItemModel;
import com.task.ringtone.model.NameModel;
import com.task.ringtone.model.Ringtone;
import com.task.ringtone.model.Section;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

        @GET("section/list/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Section>> listSections();

        @GET("category/by/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Category>> listCategoriesById(@Path("id") Integer id);

        @GET("category/all/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Category>> listCategories();

        @GET("user/get/{user}/{me}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> getUserProfile(@Path("user") Integer user, @Path("me") Integer me);

        /**
         * The key argument becomes its own path segment, encoded like any other path value.
         */
        @GET("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> followUser(@Path("user") Integer user, @Path("follower") Integer follower, @Path("key") String key);

        /**
         * Sends ringtone and message as a form body; Retrofit leaves out a field whose value is
         * null.
         */
        @FormUrlEncoded
        @POST("report/add/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> reportRingtone(@Field("ringtone") Integer ringtone, @Field("message") String message);

        /**
         * Uses the category/list route, unlike listCategoriesById, which uses category/by with the
         * same id argument.
         */
        @GET("category/list/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Category>> listCategoriesOfSection(@Path("id") Integer id);

        @FormUrlEncoded
        @POST("user/token/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> refreshUserToken(@Field("user") Integer user, @Field("key") String key, @Field("token_f") String token);

        @GET("rate/get/{user}/{ringtone}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> getRating(@Path("user") String user, @Path("ringtone") Integer ringtone);

        /**
         * The float is written with its toString form, so 4.5f becomes the segment 4.5.
         */
        @GET("rate/add/{user}/{ringtone}/{value}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> addRating(@Path("user") String user, @Path("ringtone") Integer ringtone, @Path("value") float value);

        @FormUrlEncoded
        @POST("support/add/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> submitSupport(@Field("email") String email, @Field("name") String name, @Field("message") String message);

        /**
         * With Object as the element type, Gson yields its generic maps, lists, strings and
         * numbers rather than a model class.
         */
        @GET("slide/all/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Object>> listSlides();

        @FormUrlEncoded
        @POST("user/register/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> registerUser(@Field("name") String name, @Field("username") String username, @Field("password") String password, @Field("type") String type, @Field("image") String image);

        @GET("user/followers/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<ItemModel>> listFollowers(@Path("user") Integer user);

        @GET("ringtone/me/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listMyRingtones(@Path("page") Integer page, @Path("user") Integer user);

        @GET("user/followings/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<ItemModel>> listFollowings(@Path("user") Integer user);

        /**
         * The file part carries its own name and body, while the other parts are named here and go
         * through the Gson converter as JSON; a title of Hi is therefore sent as "Hi" with the
         * quotes.
         */
        @Multipart
        @POST("ringtone/upload/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> uploadRingtone(@Part MultipartBody.Part file, @Part("duration") long duration, @Part("id") String id, @Part("key") String key, @Part("title") String title, @Part("categories") String categories);

        @GET("tags/all/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<NameModel>> listTags();

        @FormUrlEncoded
        @POST("ringtone/add/download/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<Integer> addDownload(@Field("id") Integer id);

        @GET("ringtone/get/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<Ringtone> getRingtone(@Path("id") Integer id);

        /**
         * The query is percent-encoded into one segment, so rock song becomes rock%20song and a
         * slash becomes %2F instead of splitting the path.
         */
        @GET("ringtone/query/{page}/{query}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> searchRingtones(@Path("page") Integer page, @Path("query") String query);

        /**
         * Order comes before page here, while the other paged routes put page first.
         */
        @GET("ringtone/all/{order}/{page}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listRingtonesByOrder(@Path("order") String order, @Path("page") Integer page);

        @GET("ringtone/category/{page}/{category}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listRingtonesByCategory(@Path("page") Integer page, @Path("category") Integer category);

        @GET("ringtone/related/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listRelatedRingtones(@Path("id") Integer id);

        @GET("ringtone/user/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listUserRingtones(@Path("page") Integer page, @Path("user") Integer user);
}
