/*
 * Base Retrofit callback that sorts each completed call into success, server-reported errors,
 * re-login or failure before handing it to the subclass. Success needs an HTTP 2xx plus a meta
 * block with no errors and a statuscode from 200 to 299; 401 and 403 clear the session and open
 * the login screen.
 */
package com.cynera.ltdseller.common.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.login.ui.LoginAndRegistrationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public abstract class ResponseCallback<T> implements Callback<T>
{
    private Context context;

    public ResponseCallback(Context context)
    {
        this.context = context;
    }

    /**
     * Acts only when a token or store id is stored, so a second unauthorised response after the
     * reset does nothing. The context must be an Activity because login is started for a result
     * with request code 1004.
     */
    public void redirectToLogin()
    {
        String token = AppPreferences.getInstance(context).getToken();
        String storeId = UserSession.getInstance().getStoreId();

        if ((token != null && token.length() != 0) || (storeId != null && storeId.length() != 0))
        {
            AppPreferences.getInstance(context).setToken(null);
            UserSession.getInstance().setStoreId(null);

            Intent intent = new Intent(context, LoginAndRegistrationActivity.class);
            Toast.makeText(context, "Please Login again to continue", Toast.LENGTH_SHORT).show();
            ((Activity) context).startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        if (response.isSuccessful())
        {
            // Every successful body is cast to BaseResponse, so T must be a BaseResponse type with
            // a non-null meta. Example: HTTP 200 with statuscode 422 goes to onErrors.
            if ((((BaseResponse) response.body()).meta.errors == null || ((BaseResponse) response.body()).meta.errors.isEmpty())
                    && ((BaseResponse) response.body()).meta.statusCode >= 200
                    && ((BaseResponse) response.body()).meta.statusCode < 300)
                onSuccess(response.body());
            else
                onErrors(((BaseResponse) response.body()).meta.errors);
        }
        else if (response.code() == 401 || response.code() == 403)
        {
            try
            {
                // No redirect when there is no context, the context is not an Activity, or the
                // Activity is finishing.
                if (context == null)
                    return;

                if (((Activity) context).isFinishing())
                    return;
            }
            catch (ClassCastException e)
            {
                return;
            }

            redirectToLogin();
        }
        else
        {
            onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        onFailure(t.getMessage());
    }


    public abstract void onSuccess(T t);

    public abstract void onFailure(String errorMessage);

    public void onErrors(List<ErrorItem> errorList)
    {

    }
}
