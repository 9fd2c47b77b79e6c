/*
 * Turns JSON response strings into model objects: a login or registration reply into a userInfo,
 * and a news list reply into an XinWen_toutiao. Most fields are read only when org.json's isNull
 * reports them present and non-null, so absent ones keep the model's defaults.
 * loginRegist_responseParse never returns null: it catches JSONException and returns whatever was
 * filled before the failure. parseNewdata returns null when result, news or items is missing, or
 * when any JSONException occurs while parsing.
 */
package com.norbelia.zixun.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinWenJson {



    /**
     * Expects {statusCode, result:{account, token, loginType, userInfo:{...}}}. Fields are
     * assigned in order, so an exception partway leaves later fields at their defaults; for
     * example {"statusCode":200} yields statusCode 200 with everything else untouched.
     */
    public static userInfo loginRegist_responseParse(String data) {

        userInfo tempinfo = new userInfo();
        try {


            JSONObject objRegister = new JSONObject(data);


            if (!objRegister.isNull("statusCode")) {
                // org.json's getInt also coerces numeric strings, so "200" and 200 both give 200;
                // a non-numeric value throws and ends parsing.
                int statuscode = objRegister.getInt("statusCode");

                tempinfo.statusCode = statuscode;
            }

            if (!objRegister.isNull("result")) {
                JSONObject objResult = objRegister.getJSONObject("result");

                if (!objResult.isNull("account")) {
                    String account = objResult.getString("account");

                    tempinfo.account = account;
                }

                if (!objResult.isNull("token")) {
                    String token = objResult.getString("token");

                    tempinfo.token = token;
                }

                if (!objResult.isNull("loginType")) {
                    int loginType = objResult.getInt("loginType");

                    tempinfo.loginType = loginType;
                }

                if (!objResult.isNull("userInfo")) {
                    JSONObject userobj = objResult.getJSONObject("userInfo");

                    if (!userobj.isNull("ID")) {
                        int id = userobj.getInt("ID");

                        tempinfo.id = id;
                    }

                    if (!userobj.isNull("sex")) {
                        String sex = userobj.getString("sex");

                        tempinfo.sex = sex;
                    }
                    if (!userobj.isNull("birthday")) {
                        String birthday = userobj.getString("birthday");

                        tempinfo.birthday = birthday;
                    }
                    if (!userobj.isNull("region")) {
                        String region = userobj.getString("region");

                        tempinfo.region = region;
                    }
                    if (!userobj.isNull("industry")) {
                        int industry = userobj.getInt("industry");

                        tempinfo.industry = industry;
                    }
                    if (!userobj.isNull("income")) {
                        int income = userobj.getInt("income");

                        tempinfo.income = income;
                    }
                    if (!userobj.isNull("interest")) {
                        int interest = userobj.getInt("interest");

                        tempinfo.interest = interest;
                    }
                    if (!userobj.isNull("invitecode")) {
                        String invitecode = userobj.getString("invitecode");

                        tempinfo.invitecode = invitecode;
                    }
                    if (!userobj.isNull("headimg")) {
                        String headimg = userobj.getString("headimg");

                        tempinfo.headimg = headimg;
                    }
                    if (!userobj.isNull("pre_flag")) {
                        int pre_flag = userobj.getInt("pre_flag");

                        tempinfo.pre_flag = pre_flag;
                    }
                    if (!userobj.isNull("mobile")) {
                        String mobile = userobj.getString("mobile");

                        tempinfo.mobile = mobile;
                    }
                    // Read without an isNull check, so a missing or non-array "thridtype" throws,
                    // skipping sign_flag and invitecodeUrl while keeping the fields set above. A
                    // non-empty array is stored as its JSON text, e.g. [1,2] becomes "[1,2]"; an
                    // empty one leaves thridType unchanged.
                    JSONArray typeArray = userobj.getJSONArray("thridtype");
                    if (typeArray.length() > 0) {
                        tempinfo.thridType = "" + typeArray;
                    }
                    LogUtils.i("litao", "tempinfo.thridType =" + tempinfo.thridType);
                    if (!userobj.isNull("sign_flag")) {
                        int sign_flag = userobj.getInt("sign_flag");
                        tempinfo.sign_flag = sign_flag;
                    }
                    if (!userobj.isNull("invitecodeUrl")) {
                        tempinfo.invitecodeUrl = userobj.getString("invitecodeUrl");
                    }

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempinfo;

    }


    /**
     * Walks result.news.items and builds one NewsInfoEntity per item, in array order. A
     * JSONException in any single item discards the whole result and returns null, not a partial
     * list.
     */
    public static XinWen_toutiao parseNewdata(String response) {

        try {

            XinWen_toutiao toutiao = new XinWen_toutiao();
            JSONObject objResponse = new JSONObject(response);
            LogUtils.i("xinwenjson", "parsenewdata data:" + response);
            if (!objResponse.isNull("result")) {
                JSONObject objResult = objResponse.getJSONObject("result");
                if (!objResult.isNull("news")) {
                    JSONObject objNews = objResult.getJSONObject("news");
                    if (!objNews.isNull("items")) {
                        JSONArray array = objNews.getJSONArray("items");
                        List<XinWen_toutiao.NewsInfoEntity> list = new ArrayList<XinWen_toutiao.NewsInfoEntity>();
                        for (int i = 0; i < array.length(); i++) {
                            XinWen_toutiao.NewsInfoEntity mNewsInfoEntity = new XinWen_toutiao.NewsInfoEntity();
                            JSONObject arrayobj = array.getJSONObject(i);
                            if (!arrayobj.isNull("skipID")) {
                                String skipId = arrayobj.getString("skipID");

                                mNewsInfoEntity.setSkipID(skipId);
                            }
                            if (!arrayobj.isNull("scanCount")) {
                                // The item's scanCount is stored through setReplyCount.
                                int replyCount = arrayobj.getInt("scanCount");
                                mNewsInfoEntity.setReplyCount(replyCount);
                            }
                            if (!arrayobj.isNull("publishTime")) {
                                String publishTime = arrayobj.getString("publishTime");
                                mNewsInfoEntity.setPtime(publishTime);
                            }
                            if (!arrayobj.isNull("skipType")) {
                                String skiptype = arrayobj.getString("skipType");
                                mNewsInfoEntity.setSkipType(skiptype);
                            }
                            if (!arrayobj.isNull("title")) {
                                // Title is trimmed here, but the digest fallback below uses the
                                // untrimmed value.
                                String title = arrayobj.getString("title").trim();
                                mNewsInfoEntity.setTitle(title);
                            }
                            if (!arrayobj.isNull("channelid")) {
                                int channelid = arrayobj.getInt("channelid");
                                mNewsInfoEntity.setChannelid(channelid);
                            }
                            // When type is 1 to 7 it overwrites skipType with the name that
                            // XinWen_adapter.getType maps back to the same number; for example
                            // skipType "doc" with type 2 becomes "IMAGE". Other type values leave
                            // skipType as read.
                            if (!arrayobj.isNull("type")) {
                                int type = arrayobj.getInt("type");

                                if (type == 1) {
                                    mNewsInfoEntity.setSkipType("puretext");
                                } else if (type == 2) {
                                    mNewsInfoEntity.setSkipType("IMAGE");
                                } else if (type == 3) {
                                    mNewsInfoEntity.setSkipType("putongbigimage");
                                } else if (type == 4) {
                                    mNewsInfoEntity.setSkipType("photoset");
                                } else if (type == 5) {
                                    mNewsInfoEntity.setSkipType("pureimage");
                                } else if (type == 6) {
                                    mNewsInfoEntity.setSkipType("GIF");
                                } else if (type == 7) {
                                    mNewsInfoEntity.setSkipType("VIDEO");
                                }

                            }
                            if (!arrayobj.isNull("source")) {
                                String source = arrayobj.getString("source");
                                mNewsInfoEntity.setSource(source);
                            }
                            if (!arrayobj.isNull("id")) {
                                int id = arrayobj.getInt("id");
                                mNewsInfoEntity.setNewsId(id);
                            }
                            // A missing digest falls back to the title; if title is missing too,
                            // getString throws and the whole call returns null.
                            if (!arrayobj.isNull("digest")) {
                                String digest = arrayobj.getString("digest");
                                mNewsInfoEntity.setDigest(digest);
                            } else {
                                String digest = arrayobj.getString("title");
                                mNewsInfoEntity.setDigest(digest);
                            }
                            if (!arrayobj.isNull("priority")) {
                                int priority = arrayobj.getInt("priority");
                                mNewsInfoEntity.setPriority(priority);
                            }
                            // logoImageUrl is split on ';'. Three or more parts all go into
                            // imgextra and the first becomes imgsrc, so "a;b;c" gives imgextra
                            // [a,b,c] and imgsrc "a". Two parts keep only the first, so "a;b"
                            // gives "a", and one part is used whole. String.split drops trailing
                            // empty parts, so "a;b;;" counts as two parts.
                            if (!arrayobj.isNull("logoImageUrl")) {
                                String imgsrc = arrayobj.getString("logoImageUrl");

                                if (!imgsrc.equals("")) {
                                    String[] imglist = imgsrc.split(";");
                                    List<XinWen_toutiao.NewsInfoEntity.ImgextraEntity> listimagestra = new ArrayList<>();
                                    if (imglist.length > 2) {
                                        for (int m = 0; m < imglist.length; m++) {
                                            XinWen_toutiao.NewsInfoEntity.ImgextraEntity imgextraEntity = new XinWen_toutiao.NewsInfoEntity.ImgextraEntity();
                                            imgextraEntity.setImgsrc(imglist[m]);
                                            listimagestra.add(imgextraEntity);
                                        }
                                        mNewsInfoEntity.setImgextra(listimagestra);
                                        mNewsInfoEntity.setImgsrc(imglist[0]);
                                    } else if (imglist.length > 1) {

                                        mNewsInfoEntity.setImgsrc(imglist[0]);
                                    } else {
                                        mNewsInfoEntity.setImgsrc(imgsrc);
                                    }
                                }

                            }
                            if (!arrayobj.isNull("linkUrl")) {
                                String url = arrayobj.getString("linkUrl");
                                mNewsInfoEntity.setUrl(url);
                            }
                            // A present imgextra array replaces any list built from logoImageUrl
                            // above. Each element needs an "imgsrc" string, or the whole parse
                            // fails.
                            if (!arrayobj.isNull("imgextra")) {
                                JSONArray imagetraArray = arrayobj.getJSONArray("imgextra");
                                List<XinWen_toutiao.NewsInfoEntity.ImgextraEntity> listimagestra = new ArrayList<>();

                                for (int j = 0; j < imagetraArray.length(); j++) {
                                    XinWen_toutiao.NewsInfoEntity.ImgextraEntity imgextraEntity = new XinWen_toutiao.NewsInfoEntity.ImgextraEntity();
                                    JSONObject imagestra = imagetraArray.getJSONObject(j);
                                    String imagesra = imagestra.getString("imgsrc");
                                    imgextraEntity.setImgsrc(imagesra);
                                    listimagestra.add(imgextraEntity);
                                }
                                mNewsInfoEntity.setImgextra(listimagestra);

                            }
                            mNewsInfoEntity.getSkipType();

                            // Each ad must carry title, url, tag and imgsrc as strings; a missing
                            // key throws and the whole call returns null.
                            if (!arrayobj.isNull("ads")) {
                                JSONArray adsArray = arrayobj.getJSONArray("ads");
                                List<XinWen_toutiao.NewsInfoEntity.AdsEntity> adsEntities = new ArrayList<>();
                                for (int k = 0; k < adsArray.length(); k++) {
                                    LogUtils.e("xinwenjsonads", "xinwenadsentity");
                                    XinWen_toutiao.NewsInfoEntity.AdsEntity ads = new XinWen_toutiao.NewsInfoEntity.AdsEntity();
                                    JSONObject adsobj = adsArray.getJSONObject(k);

                                    String adstitle = adsobj.getString("title");
                                    String adsurl = adsobj.getString("url");
                                    LogUtils.e("xinwenjsonadsurl", adsurl + "");
                                    String adstag = adsobj.getString("tag");
                                    String adsimgsrc = adsobj.getString("imgsrc");

                                    ads.setUrl(adsurl);
                                    ads.setImgsrc(adsimgsrc);
                                    ads.setTitle(adstitle);
                                    ads.setTag(adstag);
                                    adsEntities.add(ads);
                                }
                                mNewsInfoEntity.setAds(adsEntities);
                            }

                            list.add(mNewsInfoEntity);

                        }

                        toutiao.setNewsInfo(list);
                        for (int j = 0; j < toutiao.getNewsInfo().size(); j++) {
                        }


                        return toutiao;

                    } else {
                        // A missing items array returns null rather than an empty list, and so do
                        // the missing news and result branches below.
                        return null;
                    }

                } else {
                    return null;
                }

            } else {
                return null;
            }

        } catch (JSONException e) {
            LogUtils.i("xinwenjson", " parsenewdata e:" + e);
            e.printStackTrace();
            return null;
        }

    }


}
