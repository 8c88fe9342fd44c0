package com.fenlazo.finder.android.core.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TImageInfo;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.core.dto.admintool.TPhoneAccountData;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import proguard.annotation.Keep;

@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    public static ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public List<LocationHistory> getHistoryRecord(long assetId, Date startDate, Date endDate, int maxResultsCount) throws FinderApiException, FinderAuthorizationException {
        List<LocationHistory> locationHistoryList = new ArrayList<>();
        try {
            // The inner try routes HessianRuntimeException to handleHessianException before the
            // outer catches see it. Anything that handler throws falls into the outer chain, where
            // InvalidToken must stay above AuthorizationException because a subclass catch has to
            // precede its parent's. Each method below repeats this nesting.
            try {
                TAuthToken authToken = loadAuthToken();
                List<TLocationEvent> locationEvents = getCoreService().getHistoryService().getLocationHistoryForAsset(authToken, assetId, startDate, endDate, maxResultsCount);

                // A null list from the service throws here and is converted by
                // processNonFinderException.
                Log.d("got %d location events", locationEvents.size());
                for (TLocationEvent locationEvent : locationEvents) {
                    LocationHistory locationDO = toLocationHistory(locationEvent);
                    Log.d("considering locationDO %s", locationDO.toString());
                    locationHistoryList.add(locationDO);
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            se.printStackTrace();
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            e.printStackTrace();
            throw processNonFinderException(e);
        }

        // Empty when a handler returns without throwing, since the list is created before the
        // call.
        Log.d("returning %d location events", locationHistoryList.size());
        return locationHistoryList;
    }


    /**
     * Uses no auth token. All errors are logged and swallowed, so null means the stock image list
     * could not be fetched.
     */
    public List<TImageInfo> getImageInfoList() {
        List<TImageInfo> imageInfoList = null;
        try {
            try {
                imageInfoList = getCoreService().getImageService().getStockImageInfo();
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
        } catch (PersistException pe) {
            Log.e(pe, "PersistException :: %s", pe.getMessage());
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
        } catch (Exception e) {
            Log.e(e, "Exception :: %s", e.getMessage());
        }

        return imageInfoList;
    }

    @Override
    public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException {
        List<Landmark> landmarks = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TLandmark> landmarkResponse = getCoreService().getLandmarkService().getLandmarks(authToken);
                // A null response is reported as an empty list.
                if (landmarkResponse == null) {
                    return new ArrayList<>();
                }


                // Presized to the response, one Landmark per TLandmark in server order.
                landmarks = new ArrayList<>(landmarkResponse.size());
                for (TLandmark response : landmarkResponse) {
                    landmarks.add(ModelTranslator.getLandmark(response));
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        // Stays null if a handler returns without throwing.
        return landmarks;
    }

    @Override
    public int getMaxNumberOfChildrenPerAccount() throws FinderApiException {
        // -1 is returned if handleHessianException returns without throwing.
        int maxNumberOfChildren = -1;
        try {
            try {
                maxNumberOfChildren = getCoreService().getMetaService().getMaxNumberOfChildrenPerAccount();
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (Exception e) {
            // Every failure, authorization included, goes through processNonFinderException, since
            // there are no specific catches here.
            Log.e(e, " Exception %s", e.getMessage());
            throw processNonFinderException(e);
        }

        return maxNumberOfChildren;
    }

    @Override
    public List<Asset> getNonAddedPhones(boolean refreshCache) throws FinderApiException, FinderAuthorizationException {
        List<Asset> nonAddedPhones = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TPhoneAccountData> phones = getCoreService().getAccountService().getNonAddedPhones(authToken);
                nonAddedPhones = new ArrayList<>();

                if (refreshCache) {
                    try {
                        // Runs only when refreshCache is set. Any failure here is logged at debug
                        // level and does not stop the phones from being listed.
                        getCoreService().getImageService().chooseStockImage(authToken, -1, -1);
                    } catch (Exception e) {
                        Log.d("We can ignore this exception :: %s", e.getMessage());
                    }
                }

                for (TPhoneAccountData data : phones) {
                    Asset phone = new Asset();
                    phone.setName(data.getMdn());
                    phone.setPhoneNumber(data.getMdn());
                    phone.setStatus(AssetStatus.NOT_LOCATED);
                    // The id is the MDN parsed as a number, e.g. "5551234567" becomes 5551234567L.
                    // A non-numeric MDN throws NumberFormatException, which ends up in
                    // processNonFinderException and drops the whole list.
                    phone.setId(Long.parseLong(data.getMdn()));
                    phone.setPermittedToLocate(false);
                    phone.setLocateUnavaialbleReasons("");
                    nonAddedPhones.add(phone);
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        return nonAddedPhones;
    }

    @Override
    public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException {
        LongLat longLat = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                TAccountData data = getCoreService().getAccountService().getAccountData(authToken);

                // Without a zipcode no geo lookup is made and null is returned.
                if (data.getZipcode() != null) {
                    TLongLat longLat1 = getCoreService().getGeoService().getCoordForZipcode(data.getZipcode());
                    longLat = new LongLat(longLat1.getLongitude(), longLat1.getLatitude());
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (OperationException.NotFound nf) {
            // NotFound comes from the zipcode lookup and must be caught before the generic
            // Exception.
            Log.e(nf, "Lat Long for Zip code NotFound :: %s", nf.getMessage());
            throw new FinderApiException(nf, M.exception_operation_not_found);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException :: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        return longLat;
    }

    /**
     * Errors are logged and never rethrown, so the result is null on any failure as well as when
     * the server has no data for imageId. An undecodable payload makes decodeByteArray return
     * null, and the NPE at getWidth lands in the last catch.
     */
    @Override
    public Bitmap getPhotoForImageId(int imageId) throws FinderApiException, FinderAuthorizationException {
        Bitmap mainImage = null;
        try {
            try {
                Canvas tempCanvas = new Canvas();
                Paint paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);

                byte[] avatarData = null;

                try {
                    // Width and height come from the IMAGE_WIDTH and IMAGE_HEIGHT configuration
                    // keys.
                    avatarData = getCoreService().getImageService().getStockImageData(imageId, Conf.getInt("IMAGE_WIDTH"), Conf.getInt("IMAGE_HEIGHT"));
                } catch (OperationException.NoDataFound e) {
                    // no image data: leave the result null
                }

                if (avatarData != null) {

                    Bitmap avatarBitmap = BitmapFactory.decodeByteArray(avatarData,
                            0, avatarData.length);
                    int width = avatarBitmap.getWidth();
                    int height = avatarBitmap.getHeight();

                    /* round the corners */
                    mainImage = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                    tempCanvas.setBitmap(mainImage);
                    Path p = new Path();
                    Rect rect = new Rect(0, 0, width, height);
                    // Corner radius is 3 pixels on both axes, whatever the image size.
                    p.addRoundRect(new RectF(rect), 3f, 3f, Path.Direction.CCW);
                    // Clipping before drawing leaves the four corners outside the rounded path
                    // transparent in the new ARGB_8888 bitmap.
                    tempCanvas.clipPath(p);
                    // Source and destination are the same rect, so pixels are copied 1:1 without
                    // scaling.
                    tempCanvas.drawBitmap(avatarBitmap, rect, rect, paint);
                    // The decoded bitmap is no longer needed once its pixels are drawn into
                    // mainImage.
                    avatarBitmap.recycle();

                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (PersistException pe) {
            Log.e(pe, "PersistException :: %s", pe.getMessage());
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
        } catch (Exception e) {
            Log.e(e, " Exception %s", e.getMessage());
        }
        return mainImage;
    }

    @Override
    public List<ScheduleCheck> getScheduleChecks() throws FinderApiException, FinderAuthorizationException {
        List<ScheduleCheck> checks = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TScheduleCheck> checkResponses = getCoreService().getAlertService().getScheduleChecks(authToken);
                if (checkResponses == null) {
                    // A null server response yields null here, not an empty list as in
                    // getLandmarks, so callers must handle both.
                    return checks;
                }

                checks = new ArrayList<>(checkResponses.size());
                for (TScheduleCheck checkReponse : checkResponses) {
                    checks.add(ModelTranslator.getScheduleCheck(checkReponse));
                }

                return checks;
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        // Reached only when an exception handler returns instead of throwing. Checks is then still
        // null.
        return checks;
    }

    @Override
    public List<Bitmap> getSignUpAssetAvatarList() {
        List<Bitmap> bitmapResponse = null;
        try {
            List<TImageInfo> imageInfoList = getImageInfoList();
            if (imageInfoList != null) {
                Bitmap[] assetImages = new Bitmap[imageInfoList.size()];
                int i = 0;
                for (TImageInfo tImageInfo : imageInfoList) {
                    assetImages[i] = getPhotoForImageId(tImageInfo.getId());
                    i++;
                }
                // Copied into an ArrayList so the returned list can be resized, which
                // Arrays.asList alone does not allow.
                bitmapResponse = new ArrayList<>(Arrays.asList(assetImages));

                return bitmapResponse;
            } else {
                return bitmapResponse;
            }
        } catch (HessianRuntimeException e) {
            Log.e(e, "HessianRuntimeException:: %s", e.getMessage());
        } catch (Exception e) {
            Log.e(e, "Exception:: %s", e.getMessage());
        }

        return bitmapResponse;
    }

}
