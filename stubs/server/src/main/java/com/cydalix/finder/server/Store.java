package com.cydalix.finder.server;

import com.cydalix.finder.core.api.PrivacyService.ConsentStatus;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.AuthResult;
import com.cydalix.finder.core.api.result.DeliveryResult;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.core.dto.TPermission;
import com.cydalix.finder.core.dto.TRequiredCharacterType;
import com.cydalix.finder.core.dto.account.TLocateNotification;
import com.cydalix.finder.core.dto.auth.TCredentialRequestPurpose;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import com.cydalix.finder.core.dto.event.TOnDemandLocateEvent;
import com.cydalix.finder.core.dto.event.TScheduleCheckEvent;
import com.cydalix.finder.core.dto.job.TLocateJob;
import com.cydalix.finder.core.dto.location.TAccuracy;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;
import com.cydalix.finder.core.dto.location.TLocateResult;
import com.cydalix.finder.core.dto.location.TLocationErrorCode;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server (stubs/): the in-memory state that both channels (Hessian v1 and lv2 JSON) share,
 * with its rules. Lines and their accounts, sessions, family members and the last position each
 * member's phone reported, places, schedule checks, locate jobs, history, images and the text
 * messages the server "sends" (kept in sms, since no message leaves this machine).
 */
public class Store {

    /** What a phone line is to the carrier. Sign-up turns an OPEN line into a REGISTERED one. */
    public enum Kind { OPEN, PREPAID, CORPORATE, REGISTERED }

    public static final int MAX_MEMBERS = 10;
    public static final int MAX_CHECKS = 20;
    public static final int MIN_PASSWORD = 6;
    public static final int MAX_PASSWORD = 20;
    public static final int TEMP_PASSWORD_LENGTH = 6;
    /** A member this close to a place (plus the position's accuracy) is at that place. */
    public static final double NEAR_METRES = 300;

    /** A line and, once registered, its account. The seed file lists these. */
    public static class Account {
        public long id;
        public String phone;
        public Kind kind = Kind.OPEN;
        public String password;
        public String tempPassword;
        public String name;
        public String email;
        public String zipcode;
        public String locale;
        public String timezone = "America/Los_Angeles";
        public boolean suspended;
        public boolean trial;
        public ConsentStatus tos = ConsentStatus.CONSENT_VALID;
        public ConsentStatus location = ConsentStatus.CONSENT_VALID;
        /** The other phones on the line's plan, which may become members. */
        public List<String> lines = new ArrayList<>();
        public List<Member> members = new ArrayList<>();
        public List<TLandmark> places = new ArrayList<>();
        public List<TScheduleCheck> checks = new ArrayList<>();
        public List<TLocationEvent> history = new ArrayList<>();
        /** Push registrations: device identifier to notification id. */
        public Map<String, String> push = new HashMap<>();
    }

    /** A family member: a phone the account may locate. */
    public static class Member {
        public long id;
        public String name;
        public String phone;
        public TLocateNotification notification = TLocateNotification.PERIODICALLY;
        public byte[] image;
        public byte[] tempImage;
        /** The member has not yet agreed to be located. */
        public boolean consentPending;
    }

    static class Session {
        final Account account;
        final boolean temp;

        Session(Account account, boolean temp) {
            this.account = account;
            this.temp = temp;
        }
    }

    static class Job {
        final Account account;
        final Member member;
        final Date requested = new Date();
        TLocateJob job;

        Job(Account account, Member member) {
            this.account = account;
            this.member = member;
        }
    }

    public final Places places;
    /** The last text message sent to each phone. */
    public final Map<String, String> sms = new HashMap<>();
    public final List<Map<String, Object>> crashes = new ArrayList<>();
    /** The answers to surveys (such as why a user cancels), in the order they came. */
    public final List<Map<String, String>> surveys = new ArrayList<>();
    final Map<String, Account> lines = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, TLocateData> positions = new HashMap<>();
    final Map<String, Job> jobs = new HashMap<>();
    final Map<String, String> checkins = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    long nextId = 1;

    public Store(Places places) {
        this.places = places;
    }

    /** Digits only, without the leading 1 of an 11-digit number: the form lines are kept under. */
    public static String number(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
    }

    // --- Seeding and test set-up

    static class Seed {
        List<Account> lines = new ArrayList<>();
        List<Position> positions = new ArrayList<>();
    }

    static class Position {
        String phone;
        double latitude;
        double longitude;
        int accuracy;
    }

    /**
     * Reads a seed file: {"lines": [Account, with its members and places...], "positions": [{phone,
     * latitude, longitude, accuracy}]}. Ids are given here.
     */
    public synchronized void seed(Reader json) {
        Seed seed = new Gson().fromJson(json, Seed.class);
        for (Account a : seed.lines) {
            a.id = nextId++;
            a.phone = number(a.phone);
            for (Member m : a.members) {
                m.id = nextId++;
            }
            for (TLandmark l : a.places) {
                l.id = nextId++;
            }
            lines.put(a.phone, a);
        }
        for (Position p : seed.positions) {
            reportPosition(p.phone, p.latitude, p.longitude, p.accuracy);
        }
    }

    /** The line of the phone, made an OPEN line first if the carrier's number is new here. */
    public synchronized Account line(String phone) {
        Account a = lines.get(number(phone));
        if (a == null) {
            a = new Account();
            a.id = nextId++;
            a.phone = number(phone);
            lines.put(a.phone, a);
        }
        return a;
    }

    /** A member's phone reports where it is now (degrees, accuracy in metres). */
    public synchronized void reportPosition(String phone, double latitude, double longitude, int accuracy) {
        TLongLat at = new TLongLat(Math.round(longitude * 1e6), Math.round(latitude * 1e6));
        positions.put(number(phone), new TLocateData(new Date(), at, new TAccuracy(accuracy, accuracy, 0.9, 0),
                places.address(at)));
    }

    /** Ends every session of the phone's line, as if they had timed out. */
    public synchronized void expireSessions(String phone) {
        sessions.values().removeIf(s -> s.account.phone.equals(number(phone)));
    }

    /** The line's kind; a number new here is an OPEN line of the carrier. */
    public synchronized Kind kind(String phone) {
        Account a = lines.get(number(phone));
        return a == null ? Kind.OPEN : a.kind;
    }

    // --- Sessions and sign-in

    synchronized TAuthToken newSession(Account a, boolean temp) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(a, temp));
        return new TAuthToken(token.getBytes(StandardCharsets.US_ASCII));
    }

    synchronized Session session(String token) throws AuthorizationException.InvalidToken {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new AuthorizationException.InvalidToken();
        }
        return s;
    }

    Session session(TAuthToken token) throws AuthorizationException.InvalidToken {
        return session(token == null || token.getSessionId() == null ? null
                : new String(token.getSessionId(), StandardCharsets.US_ASCII));
    }

    /** The account of a session on a registered line that is not suspended: the family's data. */
    Account registered(Session s) throws AuthorizationException {
        if (s.account.kind != Kind.REGISTERED) {
            throw new AuthorizationException.NotPermitted();
        }
        if (s.account.suspended) {
            throw new AuthorizationException.AccountSuspended();
        }
        return s.account;
    }

    /** The phone-number sign-in: the carrier vouches for the line, so any line gets a session. */
    public synchronized TAuthToken login(String phone) {
        return newSession(line(phone), false);
    }

    /**
     * Signs in with the account's password or, on a line that is signing up, its temporary
     * password (the only one tempOnly accepts).
     */
    public synchronized AuthResult auth(String phone, String password, boolean tempOnly) throws AuthenticationException {
        Account a = lines.get(number(phone));
        if (a == null || (a.password == null && a.tempPassword == null)) {
            throw new AuthenticationException.NoSuchAccount();
        }
        boolean temp = password != null && password.equals(a.tempPassword);
        if (!temp && (tempOnly || a.password == null || !a.password.equals(password))) {
            throw new AuthenticationException.BadCredentials();
        }
        AuthResult result = new AuthResult();
        result.token = newSession(a, temp);
        result.loginInfo = loginInfo(new Session(a, temp));
        return result;
    }

    TLoginInfo loginInfo(Session s) {
        Set<TPermission> allowed = new HashSet<>();
        if (s.account.suspended) {
            allowed.add(TPermission.SUSPENDED);
            allowed.add(TPermission.UNSUSPEND_SELF);
        }
        if (s.account.kind != Kind.REGISTERED) {
            allowed.add(TPermission.REGISTRATION);
        }
        if (s.temp) {
            allowed.add(TPermission.TEMP_PASSWORD_SIGNUP);
        }
        if (s.account.trial) {
            allowed.add(TPermission.TRIAL_ACCOUNT);
        }
        return new TLoginInfo(allowed);
    }

    /** The password rules: letters and digits only, at least one of each, 6 to 20 long. */
    public static void validatePassword(String password) throws AuthenticationException.RejectedPassword {
        if (password == null || password.length() < MIN_PASSWORD) {
            throw new AuthenticationException.RejectedPassword.TooShort();
        }
        if (password.length() > MAX_PASSWORD) {
            throw new AuthenticationException.RejectedPassword.TooLong();
        }
        if (!password.matches("[A-Za-z0-9]*")) {
            throw new AuthenticationException.RejectedPassword.IllegalCharactersInPassword();
        }
        if (!password.matches(".*[A-Za-z].*")) {
            throw new AuthenticationException.RejectedPassword.MissingRequiredCharacterType(TRequiredCharacterType.ALPHA);
        }
        if (!password.matches(".*[0-9].*")) {
            throw new AuthenticationException.RejectedPassword.MissingRequiredCharacterType(TRequiredCharacterType.NUMERIC);
        }
    }

    public synchronized void changePassword(Session s, String oldPassword, String newPassword) throws AuthenticationException {
        if (s.account.password == null || !s.account.password.equals(oldPassword)) {
            throw new AuthenticationException.BadCredentials();
        }
        validatePassword(newPassword);
        s.account.password = newPassword;
    }

    /**
     * Sends a credential by text message: a temporary password to a line that signs up, or a new
     * password to a registered one that forgot its own.
     */
    public synchronized DeliveryResult requestCredential(String phone, TCredentialRequestPurpose purpose)
            throws AuthenticationException, OperationException {
        if (purpose == TCredentialRequestPurpose.SIGNUP) {
            Account a = line(phone);
            if (a.kind == Kind.REGISTERED) {
                throw new OperationException.DuplicateAccount();
            }
            if (a.kind != Kind.OPEN) {
                throw new AuthenticationException.ServiceNotAvailable();
            }
            boolean resend = a.tempPassword != null;
            a.tempPassword = digits(TEMP_PASSWORD_LENGTH);
            send(a.phone, "Your sign-up code is " + a.tempPassword);
            return new DeliveryResult(DeliveryResult.ActionTaken.SMS_SENT, false, resend);
        }
        if (purpose != TCredentialRequestPurpose.RESET_PASSWORD) {
            throw new OperationException.InvalidParameter();
        }
        Account a = lines.get(number(phone));
        if (a == null || a.kind != Kind.REGISTERED) {
            throw new AuthenticationException.NoSuchAccount();
        }
        a.password = "pw" + digits(MIN_PASSWORD);
        send(a.phone, "Your new password is " + a.password);
        return new DeliveryResult(DeliveryResult.ActionTaken.SMS_SENT, true, false);
    }

    String digits(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    synchronized void send(String phone, String text) {
        sms.put(number(phone), text);
        System.out.println("SMS to " + phone + ": " + text);
    }

    // --- Sign-up

    /** Creates the account of the session's line, with its first members. */
    public synchronized void signUp(Session s, String phone, String name, String email, String zipcode, String locale,
                                    String password, boolean wantsTrial, List<Member> members)
            throws AuthenticationException.ServiceNotAvailable, OperationException {
        Account a = s.account;
        if (phone != null && !phone.isEmpty() && !number(phone).equals(a.phone)) {
            throw new OperationException.InvalidParameter();
        }
        if (a.kind == Kind.REGISTERED) {
            throw new OperationException.DuplicateAccount();
        }
        if (a.kind != Kind.OPEN) {
            throw new AuthenticationException.ServiceNotAvailable();
        }
        if (password != null) {
            try {
                validatePassword(password);
            } catch (AuthenticationException.RejectedPassword e) {
                throw new OperationException.InvalidParameter();
            }
        }
        try {
            for (Member m : members) {
                addMember(a, m.name, m.phone, m.notification);
            }
        } catch (OperationException e) {
            // A refused sign-up leaves the line as it was.
            a.members.clear();
            throw e;
        }
        if (password != null) {
            a.password = password;
        }
        a.kind = Kind.REGISTERED;
        a.tempPassword = null;
        a.name = name;
        a.email = email;
        a.zipcode = zipcode;
        a.locale = locale;
        a.trial = wantsTrial;
    }

    public synchronized void changeEmail(Account a, String email)
            throws OperationException.InvalidParameter, OperationException.DuplicateEmail {
        if (!validEmail(email)) {
            throw new OperationException.InvalidParameter();
        }
        for (Account other : lines.values()) {
            if (other != a && email.equalsIgnoreCase(other.email)) {
                throw new OperationException.DuplicateEmail();
            }
        }
        a.email = email;
    }

    public static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    public synchronized void changeTimezone(Account a, String timezone) throws OperationException.InvalidParameter {
        if (timezone == null || !ZoneId.getAvailableZoneIds().contains(timezone)) {
            throw new OperationException.InvalidParameter();
        }
        a.timezone = timezone;
    }

    /** Cancels the account: the line is OPEN again, its family data and sessions are gone. */
    public synchronized void cancel(Account a) throws OperationException.NotFound {
        if (a.kind != Kind.REGISTERED) {
            throw new OperationException.NotFound();
        }
        Account open = new Account();
        open.id = nextId++;
        open.phone = a.phone;
        open.lines = a.lines;
        lines.put(a.phone, open);
        expireSessions(a.phone);
    }

    /** Suspends the account: it keeps its data, and its family calls are refused from now on. */
    public synchronized void suspend(Account a) {
        a.suspended = true;
    }

    // --- Family members

    public synchronized Member addMember(Account a, String name, String phone, TLocateNotification notification)
            throws OperationException {
        if (name == null || name.trim().isEmpty() || number(phone).length() != 10) {
            throw new OperationException.InvalidParameter();
        }
        for (Member m : a.members) {
            if (number(m.phone).equals(number(phone))) {
                throw new OperationException.DuplicatePhoneNumber();
            }
            if (m.name.equalsIgnoreCase(name.trim())) {
                throw new OperationException.DuplicateName();
            }
        }
        if (a.members.size() >= MAX_MEMBERS) {
            throw new OperationException.AlreadyAtMaximum();
        }
        Member m = new Member();
        m.id = nextId++;
        m.name = name.trim();
        m.phone = phone.trim();
        if (notification != null) {
            m.notification = notification;
        }
        a.members.add(m);
        return m;
    }

    public synchronized Member member(Account a, long id) throws OperationException.NoSuchAsset {
        for (Member m : a.members) {
            if (m.id == id) {
                return m;
            }
        }
        throw new OperationException.NoSuchAsset();
    }

    public synchronized void rename(Account a, long id, String name) throws OperationException {
        Member member = member(a, id);
        if (name == null || name.trim().isEmpty()) {
            throw new OperationException.InvalidParameter();
        }
        for (Member m : a.members) {
            if (m != member && m.name.equalsIgnoreCase(name.trim())) {
                throw new OperationException.DuplicateName();
            }
        }
        member.name = name.trim();
    }

    public synchronized void deleteMember(Account a, long id) throws OperationException.NoSuchAsset {
        a.members.remove(member(a, id));
        a.checks.removeIf(c -> c.assetId == id);
    }

    /** The plan's phones that are not members yet. */
    public synchronized List<String> nonAddedPhones(Account a) {
        List<String> phones = new ArrayList<>();
        for (String phone : a.lines) {
            boolean added = false;
            for (Member m : a.members) {
                added |= number(m.phone).equals(number(phone));
            }
            if (!added) {
                phones.add(phone);
            }
        }
        return phones;
    }

    // --- Places

    public synchronized TLandmark addPlace(Account a, TLongLat location, TAddress address, String name)
            throws OperationException.Duplicate {
        for (TLandmark l : a.places) {
            if (l.name.equalsIgnoreCase(name)) {
                throw new OperationException.Duplicate();
            }
        }
        TLandmark place = new TLandmark(nextId++, name, address, location);
        a.places.add(place);
        return place;
    }

    public synchronized void updatePlace(Account a, TLandmark place) throws OperationException.DuplicateName, ServiceException {
        TLandmark old = place(a, place.id);
        for (TLandmark l : a.places) {
            if (l != old && l.name.equalsIgnoreCase(place.name)) {
                throw new OperationException.DuplicateName();
            }
        }
        a.places.set(a.places.indexOf(old), place);
    }

    /** Deletes the place and the schedule checks against it. */
    public synchronized void deletePlace(Account a, long id) throws ServiceException {
        a.places.remove(place(a, id));
        a.checks.removeIf(c -> c.landmarkId == id);
    }

    synchronized TLandmark place(Account a, long id) throws ServiceException {
        for (TLandmark l : a.places) {
            if (l.id == id) {
                return l;
            }
        }
        throw new ServiceException("No such place: " + id);
    }

    // --- Schedule checks, kept in the lv2 form, which has every field both channels send

    public synchronized TScheduleCheck addCheck(Account a, TScheduleCheck check)
            throws OperationException.AlreadyAtMaximum, OperationException.NoSuchAsset {
        member(a, check.assetId);
        if (a.checks.size() >= MAX_CHECKS) {
            throw new OperationException.AlreadyAtMaximum();
        }
        check.id = nextId++;
        check.timezone = a.timezone;
        a.checks.add(check);
        return check;
    }

    public synchronized void updateCheck(Account a, TScheduleCheck check)
            throws OperationException.NotFound, OperationException.Duplicate {
        TScheduleCheck old = check(a, check.id);
        for (TScheduleCheck c : a.checks) {
            if (c != old && c.assetId.equals(check.assetId) && c.landmarkId.equals(check.landmarkId)
                    && c.timeToFire.equals(check.timeToFire) && new HashSet<>(c.daysToFire).equals(new HashSet<>(check.daysToFire))) {
                throw new OperationException.Duplicate();
            }
        }
        if (check.timezone == null) {
            check.timezone = old.timezone;
        }
        if (check.notifyParentViaPush == null) {
            check.notifyParentViaPush = old.notifyParentViaPush;
        }
        a.checks.set(a.checks.indexOf(old), check);
    }

    public synchronized void deleteCheck(Account a, long id) throws OperationException.NotFound {
        a.checks.remove(check(a, id));
    }

    synchronized TScheduleCheck check(Account a, Long id) throws OperationException.NotFound {
        for (TScheduleCheck c : a.checks) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new OperationException.NotFound();
    }

    /**
     * Runs the schedule checks due in (from, to]: each locates its member and records a schedule
     * check event, near the place or not. A suspended account's checks do not run.
     */
    public synchronized void runChecks(Instant from, Instant to) {
        for (Account a : lines.values()) {
            if (a.suspended) {
                continue;
            }
            for (TScheduleCheck c : a.checks) {
                ZoneId zone = ZoneId.of(c.timezone);
                for (LocalDate day = from.atZone(zone).toLocalDate(); !day.isAfter(to.atZone(zone).toLocalDate()); day = day.plusDays(1)) {
                    ZonedDateTime due = day.atStartOfDay(zone).plusSeconds(c.timeToFire);
                    boolean onDay = c.daysToFire.stream().anyMatch(d -> d.name().equals(due.getDayOfWeek().name()));
                    if (onDay && due.toInstant().isAfter(from) && !due.toInstant().isAfter(to)) {
                        runCheck(a, c);
                    }
                }
            }
        }
    }

    void runCheck(Account a, TScheduleCheck c) {
        Member m;
        try {
            m = member(a, c.assetId);
        } catch (OperationException.NoSuchAsset e) {
            return;
        }
        TLocateResult result = locate(m);
        TLandmark place = null;
        for (TLandmark l : a.places) {
            place = l.id == c.landmarkId ? l : place;
        }
        Boolean near = null;
        if (place != null && result instanceof TLocateData) {
            TLocateData at = (TLocateData) result;
            near = Places.metres(at.longLat, place.location) <= NEAR_METRES + at.accuracy.majorRadius;
        }
        a.history.add(new TScheduleCheckEvent(new Date(), m.id, m.name, null,
                result instanceof TLocateData ? (TLocateData) result : null,
                result instanceof TLocateError ? (TLocateError) result : null,
                c.landmarkId, place == null ? null : place.name, c.id, near));
    }

    // --- Locates and history

    /** Where the member is: the last position its phone reported, or a locate error without one. */
    synchronized TLocateResult locate(Member m) {
        TLocateData at = positions.get(number(m.phone));
        return at != null ? at : new TLocateError(TLocationErrorCode.TIMEOUT);
    }

    public synchronized TLocateJob requestLocate(Account a, long memberId) throws OperationException.NoSuchAsset {
        Job job = new Job(a, member(a, memberId));
        String id = UUID.randomUUID().toString();
        job.job = new TLocateJob(id.getBytes(StandardCharsets.US_ASCII), false, false, null);
        jobs.put(id, job);
        return job.job;
    }

    /** The job's state; a pending job finishes now, and its outcome goes into history. */
    public synchronized TLocateJob locateStatus(Account a, String id) throws ServiceException {
        Job job = jobs.get(id);
        if (job == null || job.account != a) {
            throw new ServiceException("No such locate job: " + id);
        }
        if (!job.job.completed) {
            TLocateResult result = locate(job.member);
            job.job = new TLocateJob(job.job.jobId, true, result instanceof TLocateData, result);
            a.history.add(new TOnDemandLocateEvent(new Date(), job.member.id, job.member.name, null,
                    result instanceof TLocateData ? (TLocateData) result : null,
                    result instanceof TLocateError ? (TLocateError) result : null, job.requested));
        }
        return job.job;
    }

    /** The member's events between start and end (either may be null), newest first, at most max. */
    public synchronized List<TLocationEvent> history(Account a, long memberId, Date start, Date end, int max)
            throws OperationException.NoSuchAsset {
        member(a, memberId);
        List<TLocationEvent> events = new ArrayList<>();
        for (int i = a.history.size() - 1; i >= 0 && (max <= 0 || events.size() < max); i--) {
            TLocationEvent e = a.history.get(i);
            if (e.assetId == memberId && (start == null || !e.dateRecorded.before(start))
                    && (end == null || !e.dateRecorded.after(end))) {
                events.add(e);
            }
        }
        return events;
    }

    /** An event the client made itself; its position becomes the member's last one if newer. */
    public synchronized void submitEvent(Account a, TLocationEvent event) throws OperationException.NoSuchAsset {
        Member m = member(a, event.assetId == null ? -1 : event.assetId);
        if (event.dateRecorded == null) {
            event.dateRecorded = new Date();
        }
        if (event.assetName == null) {
            event.assetName = m.name;
        }
        a.history.add(event);
        TLocateData last = positions.get(number(m.phone));
        TLocateData now = event.locateData;
        if (now != null && now.longLat != null && now.observedTime != null
                && (last == null || now.observedTime.after(last.observedTime))) {
            positions.put(number(m.phone), now);
        }
    }

    /**
     * A check-in: the sender's phone shares where it is, which also makes it the sender's last
     * position. Returns the check-in's id; checkins holds its text.
     */
    public synchronized String checkIn(String sender, TLocateData at, String note) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (at != null && at.longLat != null) {
            positions.put(number(sender), at);
        }
        TAddress address = at == null ? null : at.reverseGeocodedAddress;
        checkins.put(id, sender + " checked in" + (address == null ? "" : " at " + address.streetaddr + ", " + address.city)
                + (note == null || note.isEmpty() ? "" : ": " + note));
        return id;
    }
}
