/*
 * Answers a pending Flutter MethodChannel result from a response callback. The overload that also
 * receives a Throwable answers with HANDLE_BRANCH_LINK_ERROR and that error's message. The other
 * overload takes the response's "data" object, hands it to MainActivity.handleAttribution and then
 * answers true.
 */
package com.telrorix.rovo;

import g.a.a.a.e_2;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

class BranchResponseHandler extends e.s.a.a.f_2 {

  final MethodChannel.Result result;
  final MainActivity activity;

  BranchResponseHandler(MainActivity activity, MethodChannel.Result result) {
    this.activity = activity;
    this.result = result;
  }

  @Override
  public void a(final int status, final e_2[] headers, final Throwable error, final JSONObject response) {
    result.error("HANDLE_BRANCH_LINK_ERROR", error.getMessage(), null);
  }

  @Override
  public void a(final int status, final e_2[] headers, final JSONObject response) {
    try {
      final JSONObject referringParams = response.getJSONObject("data");
      // Forcing both flags makes handleAttribution treat the data as a clicked link in a later
      // session, so it reports an app-open event rather than an install.
      referringParams.put("+is_first_session", false);
      referringParams.put("+clicked_branch_link", true);
      activity.handleAttribution(referringParams);
      result.success(true);
    } catch (JSONException e) {
      result.error("HANDLE_BRANCH_LINK_ERROR", e.getMessage(), null);
    }
  }
}
