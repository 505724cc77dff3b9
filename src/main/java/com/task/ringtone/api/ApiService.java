package com.task.ringtone.api;

import b.b.f;
import b.b.l;
import b.b.o;
import b.b.q;
import b.b.s;

import com.task.ringtone.model.ApiResponse;
import com.task.ringtone.model.Category;
import com.task.ringtone.model.ItemModel;
import com.task.ringtone.model.NameModel;
import com.task.ringtone.model.Ringtone;
import com.task.ringtone.model.Section;

import java.util.List;

import okhttp3.w;

public interface ApiService {

        @f(a = "section/list/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Section>> listSections();

        @f(a = "category/by/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Category>> listCategoriesById(@s(a = "id") Integer id);

        @f(a = "category/all/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Category>> listCategories();

        @f(a = "user/get/{user}/{me}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> getUserProfile(@s(a = "user") Integer user, @s(a = "me") Integer me);

        @f(a = "user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> followUser(@s(a = "user") Integer user, @s(a = "follower") Integer follower, @s(a = "key") String key);

        @b.b.e
        @o(a = "report/add/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> reportRingtone(@b.b.c_2(a = "ringtone") Integer ringtone, @b.b.c_2(a = "message") String message);

        @f(a = "category/list/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Category>> listCategoriesOfSection(@s(a = "id") Integer id);

        @b.b.e
        @o(a = "user/token/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> refreshUserToken(@b.b.c_2(a = "user") Integer user, @b.b.c_2(a = "key") String key, @b.b.c_2(a = "token_f") String token);

        @f(a = "rate/get/{user}/{ringtone}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> getRating(@s(a = "user") String user, @s(a = "ringtone") Integer ringtone);

        @f(a = "rate/add/{user}/{ringtone}/{value}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> addRating(@s(a = "user") String user, @s(a = "ringtone") Integer ringtone, @s(a = "value") float value);

        @b.b.e
        @o(a = "support/add/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> submitSupport(@b.b.c_2(a = "email") String email, @b.b.c_2(a = "name") String name, @b.b.c_2(a = "message") String message);

        @f(a = "slide/all/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Object>> listSlides();

        @b.b.e
        @o(a = "user/register/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> registerUser(@b.b.c_2(a = "name") String name, @b.b.c_2(a = "username") String username, @b.b.c_2(a = "password") String password, @b.b.c_2(a = "type") String type, @b.b.c_2(a = "image") String image);

        @f(a = "user/followers/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<ItemModel>> listFollowers(@s(a = "user") Integer user);

        @f(a = "ringtone/me/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listMyRingtones(@s(a = "page") Integer page, @s(a = "user") Integer user);

        @f(a = "user/followings/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<ItemModel>> listFollowings(@s(a = "user") Integer user);

        @l
        @o(a = "ringtone/upload/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<ApiResponse> uploadRingtone(@q w.b_2 file, @q(a = "duration") long duration, @q(a = "id") String id, @q(a = "key") String key, @q(a = "title") String title, @q(a = "categories") String categories);

        @f(a = "tags/all/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<NameModel>> listTags();

        @b.b.e
        @o(a = "ringtone/add/download/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<Integer> addDownload(@b.b.c_2(a = "id") Integer id);

        @f(a = "ringtone/get/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<Ringtone> getRingtone(@s(a = "id") Integer id);

        @f(a = "ringtone/query/{page}/{query}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> searchRingtones(@s(a = "page") Integer page, @s(a = "query") String query);

        @f(a = "ringtone/all/{order}/{page}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listRingtonesByOrder(@s(a = "order") String order, @s(a = "page") Integer page);

        @f(a = "ringtone/category/{page}/{category}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listRingtonesByCategory(@s(a = "page") Integer page, @s(a = "category") Integer category);

        @f(a = "ringtone/related/{id}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listRelatedRingtones(@s(a = "id") Integer id);

        @f(a = "ringtone/user/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
        b.b_2<List<Ringtone>> listUserRingtones(@s(a = "page") Integer page, @s(a = "user") Integer user);
}
