/*
 * Builds, while the class loads, a table from FinderApi method names to ready-made Throwable
 * instances. getAndThrowException then throws one of them, chosen at random, for the method it
 * receives, after logging it and showing a toast. The static block registers each method through
 * addRecord, addRecordNoAuth or addEmptyRecord into exceptions, which maps each exception class to
 * the message entries it is created with. The three variants differ in whether the
 * FinderAuthorizationException messages and default_list are included. computeThrowables turns
 * every class and message pair into an instance stored in throwables, after which exceptions is
 * dropped.
 */
package com.fenlazo.finder.android.core.api;

import static com.fenlazo.finder.android.core.M.*;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.proxy.ExceptionProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;

@Keep
public class ExceptionThrower extends ExceptionProxy<FinderApi> {
    
    /**
     * Filled only by the static initializer and set to null once computeThrowables has run, so the
     * add methods cannot be used after class loading.
     */
    public static Map<String, Map<Class<? extends Throwable>, List<M>>> exceptions = new HashMap<String, Map<Class<? extends Throwable>,List<M>>>();
    
    
    /**
     * Read by getAndThrowException; holds one instance per message, or one no-argument instance
     * for a class registered with an empty list.
     */
    public static Map<String, List<? extends Throwable>> throwables = new HashMap<String, List<? extends Throwable>>();
    /**
     * Copied into every addRecord map; its FinderAuthorizationException list is shared by all
     * those methods, not copied.
     */
    public static Map<Class<? extends Throwable>, List<M>> authMap = new HashMap<Class<? extends Throwable>, List<M>>();
    public static List<M> default_list;
    static {
        
        // exception_authorization_invalid_token is added twice, so it yields two instances and is
        // twice as likely to be drawn as each other message here.
        List<M> messages = new LinkedList<M>();
        authMap.put(FinderAuthorizationException.class, messages);
        messages.add(exception_authorization_invalid_token);
        messages.add(exception_authorization_account_suspended);
        messages.add(exception_authorization_demo_account);
        messages.add(exception_authorization_invalid_token);
        messages.add(exception_authorization_not_permitted);
        messages.add(exception_authorization_temp_password);
        messages.add(exception_authorization_unprovisioned_account);
        messages.add(exception_authorization);
        
        
        // Common FinderApiException messages that addRecord and addRecordNoAuth include and
        // addEmptyRecord leaves out.
        default_list = new LinkedList<M>();
        default_list.add(exception_persist);
        default_list.add(exception_service_not_available);
        default_list.add(exception_gateway);
        default_list.add(exception_default);

        addRecord("getAssets");
        addRecord("getAssetImage");
        // A name-only empty record registers no classes, so getAndThrowException throws nothing
        // for this method.
        addEmptyRecord("getImageInfoList");
        addRecord("getHistoryRecord");
        addRecord("requestNewPassword", 
                Arrays.asList(new M[] {
                        exception_authentication_no_such_account,
                        exception_authentication_password_expired,
                        exception_operation_not_found,
                        exception_operation_duplicate_account
                }));
        addRecord("getLandmarks");
        // This gives 4 defaults plus exception_duplicate_name (5 instances) and 8 authorization
        // messages, so 13 candidates, each drawn with chance 1/13.
        addRecord("addLandmark", exception_duplicate_name);
        addRecord("updateLandmark", exception_duplicate_name);
        addRecord("deleteLandmark");
        addRecord("getParentZipcodeLocation", exception_operation_not_found);
        addRecord("changeAssetName", exception_duplicate_child_name);
        addRecord("geocode", Arrays.asList(new M[] {
                exception_geo_no_data,
                exception_geo
        }));
        addRecord("getScheduleChecks");
        addRecord("addScheduleCheck", exception_operation_already_at_maximum);
        addRecord("deleteScheduleCheck", exception_operation_not_found);
        addRecord("updateScheduleCheck", Arrays.asList(new M[] {
                exception_operation_not_found,
                exception_operation_duplicate
        }));
        addRecord("getAccountData");
        addRecord("changeAccountEmail", 
                Arrays.asList(new M[] {
                        email_default_error,
                        exception_operation_duplicate_email
                }));
        addRecord("changeAccountTimezone");
        addRecord("deleteAsset");
        
        addRecord("changePassword", 
                Arrays.asList(new M[] {
                        password_invalid_error,
                        not_allowed_character,
                        should_contain_one_letter,
                        should_contain_one_number,
                        old_password_not_matched,
                        exception_authentication_account_blocked,
                        exception_authentication_cannot_change_own_pwd,
                        exception_authentication_no_such_account,
                        exception_authorization_not_permitted
                }));
        addRecord("updateMemberPhoto", 
                Arrays.asList(new M[] {
                        exception_operation_duplicate_phonenumber,
                        exception_operation_duplicate_name,
                        exception_operation_already_at_maximum,
                        exception_operation_invalid_parameter,
                        exception_operation_no_data_found
                }));
        // addEmptyRecord skips default_list, so only these two messages are used.
        addEmptyRecord("getTermsOfService", 
                Arrays.asList(new M[] {
                        M.exception_default,
                        M.exception_service_not_available
                }));
        addRecord("getNonAddedPhones");
        addRecord("cancelAccount");
        addEmptyRecord("isNewApiVersionAvailable");
        addRecord("addAsset", 
                Arrays.asList(new M[] {
                        exception_operation_duplicate_phonenumber,
                        exception_operation_duplicate_name,
                        exception_operation_already_at_maximum,
                        exception_operation_invalid_parameter,
                        exception_operation_no_data_found
                }));
        addRecord("getSignUpChildrenList");
        
        addRecord("signUp", 
                Arrays.asList(new M[] {
                        exception_operation_duplicate,
                        exception_operation_invalid_parameter,
                        exception_operation_no_assets_added,
                        exception_operation_not_found
                }));
        
        // password_invalid_error appears three times, so it makes up 3 of the 7 instances and has
        // a 3/7 chance per throw.
        addEmptyRecord("validatePassword", Arrays.asList(new M[] {
                password_invalid_error,
                password_invalid_error,
                password_invalid_error,
                not_allowed_character,
                should_contain_one_letter,
                should_contain_one_number,
                exception_service_not_available
        }));
        addEmptyRecord("isEmailValid");
        // RegistrationAccountException gets an empty list, so one no-argument instance of it joins
        // the 11 FinderApiException instances.
        addEmptyRecord("auth", Arrays.asList(new M[] {
                exception_authentication_account_blocked,
                exception_authentication_account_suspended,
                exception_authentication_password_expired,
                exception_authentication_bad_credentials,
                exception_authentication_no_such_account,
                exception_authentication_pending_account,
                exception_service_not_available,
                exception_persist,
                exception_service_not_available,
                exception_gateway,
                exception_default_sign_in
        }), RegistrationAccountException.class);
        
        addRecordNoAuth("getPhotoForImageId");
        addRecord("requestLocation");
        addRecord("isTrialAccount", Arrays.asList(new M[] {
                exception_authentication_account_suspended,
                exception_authorization_not_permitted
        }));
        
        // The put adds CorporateLiableException for this method only, because each add method
        // returns its own new map.
        addRecord("requestTempPassword", Arrays.asList(new M[] {
                exception_operation_duplicate_account,
                exception_authentication_no_such_account,
                exception_authentication_password_expired,
                exception_authorization_not_permitted,
                exception_authorization_unprovisioned_account,
                exception_operation_not_found,
                exception_authentication_account_suspended,
                already_have_account
        })).put(CorporateLiableException.class, Arrays.asList(new M[] {
                M.corporate_liable_error
        }));
        
        addRecord("signupAuth", Arrays.asList(new M[] {
                exception_authentication_account_blocked,
                exception_authentication_account_suspended,
                exception_authentication_bad_credentials,
                exception_authentication_no_such_account,
                exception_authentication_pending_account,
                exception_service_not_available,
                exception_authorization_not_permitted,
                M.corporate_liable_error,
                already_have_account
        })).put(PasswordExpiredException.class, Arrays.asList(new M[] {
                exception_authorization_password_expired
        }));
        
        addRecordNoAuth("tempPasswordAuth", Arrays.asList(new M[] {
                exception_authentication_account_blocked,
                exception_authentication_account_suspended,
                exception_authentication_bad_credentials,
                exception_authentication_no_such_account,
                exception_authentication_pending_account,
                exception_service_not_available,
                exception_authorization_not_permitted
        })).put(PasswordExpiredException.class, Arrays.asList(new M[] {
                exception_authorization_password_expired
        }));        
        
        addEmptyRecord("getCheckInURL", Arrays.asList(new M[] {
                exception_service_not_available
        }));
        
        // addRecordNoAuth omits the authorization entry and places these messages ahead of the
        // defaults. Order does not change the odds, since the pick is uniform.
        Map<Class<? extends Throwable>, List<M>> map = addRecordNoAuth("doMsisdnInsertion", Arrays.asList(new M[] { 
                device_incompatible,
                exception_authentication_account_suspended,
                exception_authorization_invalid_token,
                exception_authorization_not_permitted,
                exception_account_error,
                exception_authorization,
        }));
        // Empty lists make computeThrowables create one no-argument instance of each of these
        // classes.
        map.put(InvalidAccountTypeException.class, new LinkedList<M>());
        map.put(InvalidPAHException.class, new LinkedList<M>());

        // Must come after every record is added, because exceptions is cleared right after.
        computeThrowables();
        //now that it is computed we don't need it any longer
        exceptions = null;
    }

    /**
     * Registers under methodName a new FinderApiException list of the defaults followed by em,
     * replacing any earlier record for that name.
     */
    public static Map<Class<? extends Throwable>, List<M>> addRecord(
            String methodName, M em) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        exceptionTypes.putAll(authMap);
        List<M> messages= new LinkedList<M>();
        messages.addAll(default_list);
        messages.add(em);
        exceptionTypes.put(FinderApiException.class, messages);
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes;
    }

    public static Map<Class<? extends Throwable>, List<M>> addRecord(
            String methodName) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        exceptionTypes.putAll(authMap);
        // Stores default_list itself rather than a copy, so changing that list would change every
        // method registered this way.
        exceptionTypes.put(FinderApiException.class, default_list);
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes;
    }

    public static Map<Class<? extends Throwable>, List<M>> addRecord(
            String methodName, List<M> messages) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        exceptionTypes.putAll(authMap);
        // Copies the defaults and then the given messages into a new list, leaving the shared
        // default_list unchanged.
        List<M> msgList = new LinkedList<M>();
        msgList.addAll(default_list);
        msgList.addAll(messages);
        exceptionTypes.put(FinderApiException.class, msgList);
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes; 
    }

    public static Map<Class<? extends Throwable>, List<M>> addRecordNoAuth(
            String methodName) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        // Same as addRecord(String) but without the FinderAuthorizationException entry.
        exceptionTypes.put(FinderApiException.class, default_list);
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes;
    }

    public static Map<Class<? extends Throwable>, List<M>> addRecordNoAuth(
            String methodName, List<M> messages) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        List<M> msgList = new LinkedList<M>();
        msgList.addAll(messages);
        msgList.addAll(default_list);
        exceptionTypes.put(FinderApiException.class, msgList);
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes; 
    }

    /**
     * Only the given messages are used, with no defaults. exType is added with an empty list, so
     * one no-argument instance of it is produced.
     */
    public static Map<Class<? extends Throwable>, List<M>> addEmptyRecord(
            String methodName, List<M> messages, Class<? extends Throwable> exType) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        exceptionTypes.put(FinderApiException.class, messages);
        exceptionTypes.put(exType, new LinkedList<M>());
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes; 
    }
    
    public static Map<Class<? extends Throwable>, List<M>> addEmptyRecord(
            String methodName, List<M> messages) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        exceptionTypes.put(FinderApiException.class, messages);
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes; 
    }

    public static Map<Class<? extends Throwable>, List<M>> addEmptyRecord(
            String methodName) {
        Map<Class<? extends Throwable>, List<M>> exceptionTypes = new HashMap<Class<? extends Throwable>, List<M>>();
        // Registers an empty map, which computeThrowables turns into an empty throwable list.
        exceptions.put(methodName, exceptionTypes);
        return exceptionTypes; 
    }

    public static void computeThrowables() {
        // we have what we know to be true but can't easily have a valid
        // exception object to throw. So let's create it for each case.
        for(String methName: exceptions.keySet()) {
            Log.d("computing throwables for %s", methName);
            Map<Class<? extends Throwable>, List<M>> except = exceptions.get(methName);
            List<Throwable> throwableList = new LinkedList<Throwable>();
            for(Class<? extends Throwable> throwableClass : except.keySet()) {
                Log.d("class for %s: %s", methName, throwableClass);
                List<M> messages = except.get(throwableClass);
                Log.d("list has %d elements", messages.size());
                // An empty list yields one instance from the no-argument constructor; a failure
                // there becomes a RuntimeException during class loading.
                if(messages.size() == 0) {
                    try {
                        throwableList.add(throwableClass.newInstance());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                }
                for(M em: messages) {
                    try {
                        // Each message becomes its own instance via the class's String
                        // constructor, given the entry's toString(). A missing constructor makes
                        // getConstructor throw NoSuchMethodException, which is rethrown as
                        // RuntimeException.
                        Constructor con = throwableClass.getConstructor(String.class);
                        if(con == null) {
                            throw new RuntimeException("no constructor(String) found for " + throwableClass);
                        }
                        throwableList.add((Throwable) con.newInstance(em.toString()));
                    } catch (InstantiationException e) {
                        throw new RuntimeException(e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e);
                    } catch (NoSuchMethodException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // All classes' instances are merged into one list, so a class with more messages is
            // drawn more often.
            throwables.put(methName, throwableList);
        }
    }
    
    /**
     * rate is passed to ExceptionProxy unchanged.
     */
    public ExceptionThrower(float rate) {
        super(rate);
    }
    
    @Override
    public void getAndThrowException(Method origMethod) throws Throwable {
        // The lookup uses the method name alone, so overloads of one FinderApi method share the
        // same list.
        List<? extends Throwable> exList = throwables.get(origMethod.getName());
        if(exList == null) {
            super.getAndThrowException(origMethod);
        }
        int size = exList.size();
        // An empty list, as for getImageInfoList, means this call throws nothing.
        if(size == 0) {
            return;
        }
        // random comes from ExceptionProxy; nextInt(size) gives every instance equal odds, e.g. 1
        // in 13 for addLandmark.
        Throwable exception = exList.get(random.nextInt(size));
        Log.dw("CAUSING EXCEPTION %s:%s", exception.getClass().getName(), exception.getMessage());
        Toaster.makeText(FenlaZoApplication.getAppContext(), 
                "throwing exception: " + exception.getClass().getName() + ": " + exception.getMessage(), 
                Toaster.LONG);
        // The same prebuilt instance is thrown each time it is drawn, so its stack trace is the
        // one captured when computeThrowables created it.
        throw exception;
    }
}
