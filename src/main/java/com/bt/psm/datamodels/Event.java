/*
 * Holds one event as read from JSON through Gson's @SerializedName keys, plus display, sort and
 * selection values that callers set afterwards through setters. Most String getters turn null into
 * an empty string, and the list getters turn null into a new empty list that is not stored, so
 * reads need no null checks but new lists must be attached with a setter. Titles resolve through a
 * chain: getEventName falls back to getEventTitle, which falls back to getTitle. compareTo orders
 * by filterTypeSeq while equals tests EventType text, so sorting and matching look at different
 * fields. getInstance builds a copy by passing getter results to the long constructor.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Event implements Serializable, Comparable<Event> {

    /**
     * Fixed stream version for Java serialization; changing it makes Event objects serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 3966023898935200647L;

    /**
     * Read only by equals; no method in this class assigns it, so it keeps its initial 0.
     */
    private static int checkEventType = 0;

    /**
     * The JSON key EventName fills this Title field, not the EventName field below; getTitle is
     * the last step of the title fallback chain.
     */
    @SerializedName("EventName")
    private String Title;

    @SerializedName("EventCode")
    private String EventCode;

    @SerializedName("ImageCode")
    private String ImageCode;

    @SerializedName("EventTitle")
    private String EventTitle;

    /**
     * Filled from the JSON key Name; getEventName returns it when non-null and otherwise falls
     * back to getEventTitle.
     */
    @SerializedName("Name")
    private String EventName;

    @SerializedName("Censor")
    private String Censor;

    @SerializedName("Image")
    private String Image;

    @SerializedName("EventType")
    private String EventType;

    @SerializedName("Event_AvgRatings")
    private String Event_AvgRatings;

    @SerializedName("userRatings")
    private String userRatings;

    @SerializedName("Actors")
    private String Actors;

    @SerializedName("Director")
    private String Director;

    @SerializedName("Genre")
    private String Genre;

    @SerializedName("BannerURL")
    private String BannerURL;

    @SerializedName("Language")
    private String Language;

    @SerializedName("Length")
    private String Length;

    @SerializedName("TrailerURL")
    private String TrailerURL;

    @SerializedName("EventSynopsis")
    private String EventSynopsis;

    @SerializedName("EventReleaseDate")
    private String EventReleaseDate;

    @SerializedName("ProducerCode")
    private String ProducerCode;

    @SerializedName("EventMusic")
    private String EventMusic;

    @SerializedName("EventWriter")
    private String EventWriter;

    @SerializedName("EventVoice")
    private String EventVoice;

    /**
     * Stored as received from FShareURL; getShareUrl rewrites spaces only on read.
     */
    @SerializedName("FShareURL")
    private String ShareUrl;

    @SerializedName("EventIsGlobal")
    private String IsGlobal;

    @SerializedName("IsComingSoon")
    private String IsComingSoon;

    /**
     * Each EventDate here carries its own show-time list, separate from the event-level
     * arlShowtimes.
     */
    @SerializedName("arrDates")
    private ArrayList<EventDate> arlDates;

    @SerializedName("arrVenues")
    private ArrayList<Venue> arlVenues;

    @SerializedName("Event_CriticsRatingsCount")
    private String Event_CriticsRatingsCount;

    @SerializedName("Event_UserRatingsCount")
    private String Event_UserRatingsCount;

    @SerializedName("Event_UserReviewCount")
    private String Event_UserReviewCount;

    // Extra Data Members
    private int filterTypeSeq;
    private int sequence;
    /**
     * Written by setHeaderText, not by a setter of matching name, and read by getEventShowDate.
     */
    private String eventShowDate;
    private float distance;
    private String globalRegionName;

    private String eventLanguageText;
    private String eventCensorText;
    private String bookButtonStyle;
    private int threeDimestionVisibility;
    private int eventCensorVisibility;
    private int eventTitleTextColor;
    /**
     * Filled from the key EventCensor and kept apart from the Censor field filled from the key
     * Censor; each has its own getter.
     */
    @SerializedName("EventCensor")
    private String EventCensor;

    @SerializedName("EventWebViewURL")
    private String EventWebViewURL;

    @SerializedName("EventIsWebView")
    private String EventIsWebView;

    /**
     * Event-level show times, held apart from the show times inside each EventDate of arlDates.
     */
    @SerializedName("arrShowTimes")
    private ArrayList<Session> arlShowtimes;

    /**
     * A null field yields a new empty list that is not stored, so adding to it does not attach
     * show times to this event.
     */
    public ArrayList<Session> getArlShowtimes() {
        if (arlShowtimes == null)
            return new ArrayList<>();

        return arlShowtimes;
    }

    /**
     * Orders ascending by filterTypeSeq alone: sequences 1 and 3 give -1, 3 and 1 give 1, and
     * equal sequences give 0 with no tie-break, so a stable sort such as Collections.sort keeps
     * their input order.
     */
    @Override
    public int compareTo(Event another) {
        if (filterTypeSeq < another.filterTypeSeq)
            return -1;
        else if (filterTypeSeq == another.filterTypeSeq)
            return 0;
        return 1;
    }

    /**
     * The copy receives getter results, not raw fields, so nulls arrive as empty strings and the
     * title chain is resolved: with Name and EventTitle null and key EventName set to "X", both
     * EventTitle and EventName of the copy become "X". Fields the constructor does not take, such
     * as Title, userRatings, the rating counts and the display fields, stay at their defaults; the
     * date and venue lists are passed by reference, not cloned.
     */
    public static Event getInstance(Event objEvent) {
        Event objEventNew = new Event(objEvent.getEventCode(), objEvent.getImageCode(), objEvent.getEventTitle(),
                objEvent.getEventName(), objEvent.getCensor(), objEvent.getImage(), objEvent.getEventType(),
                objEvent.getRatings(), objEvent.getActors(), objEvent.getDirector(), objEvent.getGenre(),
                objEvent.getBannerURL(), objEvent.getLanguage(), objEvent.getLength(), objEvent.getTrailerURL(),
                objEvent.getEventSynopsis(), objEvent.getEventReleaseDate(), objEvent.getProducerCode(),
                objEvent.getEventMusic(), objEvent.getEventWriter(), objEvent.getEventVoice(), objEvent.getShareUrl(),
                objEvent.getIsGlobal(), objEvent.getDates(), objEvent.getVenues(), objEvent.getFilterTypeSeq(),
                objEvent.getSequence(), objEvent.getEventShowDate(), objEvent.getEventCensor(),
                objEvent.getEventIsWebView(), objEvent.getEventWebViewURL());
        return objEventNew;
    }

    /**
     * The argument order must match the call in getInstance exactly, since most parameters are
     * Strings and a swap would still compile; eventTypeSeq lands in filterTypeSeq, eventSequence
     * in sequence and isWebView in EventIsWebView.
     */
    public Event(String eventCode, String imageCode, String eventTitle, String eventName, String censor, String image,
                 String eventType, String event_AvgRatings, String actors, String director, String genre,
                 String bannerURL, String language, String length, String trailerURL, String eventSynopsis,
                 String eventReleaseDate, String producerCode, String eventMusic, String eventWriter,
                 String eventVoice, String shareUrl, String isGlobal, ArrayList<EventDate> arlDates,
                 ArrayList<Venue> arlVenues, int eventTypeSeq, int eventSequence, String eventShowDate,
                 String eventCensor, String isWebView, String EventWebViewURL) {
        super();

        EventCode = eventCode;
        ImageCode = imageCode;
        EventTitle = eventTitle;
        EventName = eventName;
        Censor = censor;
        Image = image;
        EventType = eventType;
        Event_AvgRatings = event_AvgRatings;
        Actors = actors;
        Director = director;
        Genre = genre;
        BannerURL = bannerURL;
        Language = language;
        Length = length;
        TrailerURL = trailerURL;
        EventSynopsis = eventSynopsis;
        EventReleaseDate = eventReleaseDate;
        ProducerCode = producerCode;
        EventMusic = eventMusic;
        EventWriter = eventWriter;
        EventVoice = eventVoice;
        ShareUrl = shareUrl;
        IsGlobal = isGlobal;
        this.arlDates = arlDates;
        this.arlVenues = arlVenues;
        filterTypeSeq = eventTypeSeq;
        sequence = eventSequence;
        this.eventShowDate = eventShowDate;
        EventCensor = eventCensor;
        this.EventWebViewURL = EventWebViewURL;
        EventIsWebView = isWebView;
    }

    /**
     * Returns the stored list itself when present, so changes to it change this event; when the
     * field is null the empty list returned is not stored.
     */
    public ArrayList<EventDate> getDates() {
        if (arlDates == null)
            return new ArrayList<>();
        return arlDates;
    }

    public void setDates(ArrayList<EventDate> arlDates) {
        this.arlDates = arlDates;
    }

    public ArrayList<Venue> getVenues() {
        if (arlVenues == null)
            return new ArrayList<>();
        return arlVenues;
    }

    public void setVenues(ArrayList<Venue> arlVenues) {
        this.arlVenues = arlVenues;
    }

    /**
     * True when o is non-null and this event's type text contains the other's as a substring: type
     * "2D 3D" matches an event of type "3D", and any event matches one whose type is null or
     * empty, since contains("") is true. o is cast to Event without a type check, so a non-Event
     * argument throws ClassCastException.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        else if (checkEventType == 1)
            return getEventType().contains(((Event) o).getEventType());
        else
            return getEventType().contains(((Event) o).getEventType());
    }

    public String getEventCode() {
        return EventCode == null ? "" : EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getImageCode() {
        return ImageCode == null ? "" : ImageCode;
    }

    public void setImageCode(String imageCode) {
        ImageCode = imageCode;
    }

    /**
     * Falls back to getTitle, the value under the JSON key EventName, and so to "" when both are
     * null.
     */
    public String getEventTitle() {
        return EventTitle == null ? getTitle() : EventTitle;
    }

    public void setEventTitle(String eventTitle) {
        EventTitle = eventTitle;
    }

    public String getEventType() {
        return EventType == null ? "" : EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    /**
     * Returns the average rating from Event_AvgRatings, not the userRatings value that
     * getuserRatings returns.
     */
    public String getRatings() {
        return Event_AvgRatings == null ? "" : Event_AvgRatings;
    }

    public void setRatings(String event_AvgRatings) {
        Event_AvgRatings = event_AvgRatings;
    }

    public String getActors() {
        return Actors == null ? "" : Actors;
    }

    public void setActors(String actors) {
        Actors = actors;
    }

    public String getDirector() {
        return Director == null ? "" : Director;
    }

    public void setDirector(String director) {
        Director = director;
    }

    public String getGenre() {
        return Genre == null ? "" : Genre;
    }

    public void setGenre(String genre) {
        Genre = genre;
    }

    public String getLanguage() {
        return Language == null ? "" : Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getLength() {
        return Length == null ? "" : Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getTrailerURL() {
        return TrailerURL == null ? "" : TrailerURL;
    }

    public void setTrailerURL(String trailerURL) {
        TrailerURL = trailerURL;
    }

    /**
     * Null and whitespace-only text both yield "-": a synopsis of "   " trims to length 0 and
     * returns "-", while other text returns untrimmed.
     */
    public String getEventSynopsis() {
        if (EventSynopsis == null) {
            return "-";
        }
        if (EventSynopsis.trim().length() == 0) {
            return "-";
        }
        return EventSynopsis;
    }

    public void setEventSynopsis(String eventSynopsis) {
        EventSynopsis = eventSynopsis;
    }

    public String getEventReleaseDate() {
        return EventReleaseDate == null ? "" : EventReleaseDate;
    }

    public void setEventReleaseDate(String eventReleaseDate) {
        EventReleaseDate = eventReleaseDate;
    }

    public String getIsGlobal() {
        return IsGlobal == null ? "" : IsGlobal;
    }

    public void setIsGlobal(String isGlobal) {
        IsGlobal = isGlobal;
    }

    /**
     * Head of the title chain: Name, then EventTitle, then the key EventName, then "".
     */
    public String getEventName() {
        return EventName == null ? getEventTitle() : EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getCensor() {
        return Censor == null ? "" : Censor;
    }

    public void setCensor(String censor) {
        Censor = censor;
    }

    public String getImage() {
        return Image == null ? "" : Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getProducerCode() {
        return ProducerCode == null ? "" : ProducerCode;
    }

    public void setProducerCode(String producerCode) {
        ProducerCode = producerCode;
    }

    public String getEventMusic() {
        return EventMusic == null ? "" : EventMusic;
    }

    public void setEventMusic(String eventMusic) {
        EventMusic = eventMusic;
    }

    public String getEventWriter() {
        return EventWriter == null ? "" : EventWriter;
    }

    public void setEventWriter(String eventWriter) {
        EventWriter = eventWriter;
    }

    public String getEventVoice() {
        return EventVoice == null ? "" : EventVoice;
    }

    public void setEventVoice(String eventVoice) {
        EventVoice = eventVoice;
    }

    /**
     * Reads the raw fields, so unset ones print as "null", and Language and Actors are joined with
     * no space between them.
     */
    @Override
    public String toString() {
        return EventTitle + " " + Genre + " " + Language + Actors;
    }

    public String getBannerURL() {
        return BannerURL == null ? "" : BannerURL;
    }

    public void setBannerURL(String bannerURL) {
        BannerURL = bannerURL;
    }

    /**
     * Every space becomes a hyphen on each read: "my event page" returns "my-event-page", while
     * the stored value keeps its spaces.
     */
    public String getShareUrl() {
        return ShareUrl == null ? "" : ShareUrl.replace(" ", "-");
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public int getFilterTypeSeq() {
        return filterTypeSeq;
    }

    public void setFilterTypeSeq(int eventTypeSeq) {
        this.filterTypeSeq = eventTypeSeq;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int eventSequence) {
        this.sequence = eventSequence;
    }

    public String getEventShowDate() {
        return eventShowDate == null ? "" : eventShowDate;
    }

    /**
     * Writes eventShowDate, the value getEventShowDate returns.
     */
    public void setHeaderText(String eventShowDate) {
        this.eventShowDate = eventShowDate;
    }

    public String getEventCensor() {
        return EventCensor == null ? "" : EventCensor;
    }

    public void setEventCensor(String eventCensor) {
        EventCensor = eventCensor;
    }

    public String getEventWebViewURL() {
        return EventWebViewURL == null ? "" : EventWebViewURL;
    }

    public void setEventWebViewURL(String eventWebViewURL) {
        EventWebViewURL = eventWebViewURL;
    }

    public String getEventIsWebView() {
        return EventIsWebView == null ? "" : EventIsWebView;
    }

    public void setEventIsWebView(String eventIsWebView) {
        EventIsWebView = eventIsWebView;
    }

    /**
     * Last step of the title chain, returning "" when the key EventName was absent.
     */
    public String getTitle() {
        return Title == null ? "" : Title;

    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Text form of a venue distance, held apart from the float distance field; each has its own
     * accessors.
     */
    private String venueDistance;

    public String getVenueDistance() {
        return venueDistance == null ? "" : venueDistance;
    }

    public void setVenueDistance(String venueDistance) {
        this.venueDistance = venueDistance;
    }

    /**
     * Returns 0 when setDistance was never called.
     */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * No fallback: getSelectedVenue returns null until a venue is set.
     */
    private Venue selectedVenue;

    public Venue getSelectedVenue() {
        return selectedVenue;
    }

    public void setSelectedVenue(Venue selectedVenue) {
        this.selectedVenue = selectedVenue;
    }

    /**
     * No fallback: getSelectedEventDate returns null until a date is set.
     */
    private EventDate selectedEventDate;

    public EventDate getSelectedEventDate() {
        return selectedEventDate;
    }

    public void setSelectedEventDate(EventDate selectedEventDate) {
        this.selectedEventDate = selectedEventDate;
    }

    public String getGlobalRegionName() {
        return globalRegionName == null ? "" : globalRegionName;
    }

    public void setGlobalRegionName(String globalRegionName) {
        this.globalRegionName = globalRegionName;
    }

    public void setEventLanguageText(String value) {
        eventLanguageText = value;
    }

    /**
     * Unlike most String getters here, this and the other display-text getters below return null
     * when never set.
     */
    public String getEventLanguageText() {
        return eventLanguageText;
    }

    public void setEventCensorText(String value) {
        eventCensorText = value;
    }

    public String getEventCensorText() {
        return eventCensorText;
    }

    public void setBookButtonStyle(String value) {
        bookButtonStyle = value;
    }

    public String getBookButtonStyle() {
        return bookButtonStyle;
    }

    public void setThreeDimentionVisibility(int value) {
        threeDimestionVisibility = value;
    }

    public int getThreeDimentionVisibility() {
        return threeDimestionVisibility;
    }

    public void setEventCensorVisibility(int value) {
        eventCensorVisibility = value;
    }

    public int getEventCensorVisibility() {
        return eventCensorVisibility;
    }

    public void setEventTitleTextColor(int value) {
        eventTitleTextColor = value;
    }

    public int getEventTitleTextColor() {
        return eventTitleTextColor;
    }

    /**
     * getUniqueLanguaes returns null when unset, with no empty-list fallback.
     */
    private ArrayList<Language> uniqueLanguaes;

    public ArrayList<Language> getUniqueLanguaes() {
        return uniqueLanguaes;
    }

    public void setUniqueLanguaes(ArrayList<Language> uniqueLanguaes) {
        this.uniqueLanguaes = uniqueLanguaes;
    }

    /**
     * getGenreList returns null when unset, unlike getDates and getVenues.
     */
    private ArrayList<Genre> genreList;

    public ArrayList<Genre> getGenreList() {
        return genreList;
    }

    public void setGenreList(ArrayList<Genre> genreList) {
        this.genreList = genreList;
    }

    /**
     * Returns a new zero-length array when the key GenreArray was absent, so loops over it need no
     * null check.
     */
    public String[] getGenreArray() {
        return genreArray == null ? new String[0] : genreArray;
    }

    public void setGenreArray(String[] genreArray) {
        this.genreArray = genreArray;
    }

    /**
     * Filled from the key GenreArray and held apart from the Genre string and from genreList.
     */
    @SerializedName("GenreArray")
    private String[] genreArray;

    private String referrer;

    public String getReferrer() {
        return referrer == null ? "" : referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getEvent_CriticsRatingsCount() {
        return Event_CriticsRatingsCount == null ? "" : Event_CriticsRatingsCount;
    }

    public void setEvent_CriticsRatingsCount(String event_CriticsRatingsCount) {
        Event_CriticsRatingsCount = event_CriticsRatingsCount;
    }

    public String getEvent_UserRatingsCount() {
        return Event_UserRatingsCount == null ? "" : Event_UserRatingsCount;
    }

    public void setEvent_UserRatingsCount(String event_UserRatingsCount) {
        Event_UserRatingsCount = event_UserRatingsCount;
    }

    public String getEvent_UserReviewCount() {
        return Event_UserReviewCount == null ? "" : Event_UserReviewCount;
    }

    public void setEvent_UserReviewCount(String event_UserReviewCount) {
        Event_UserReviewCount = event_UserReviewCount;
    }

    /**
     * Returns the String form from the key IsComingSoon, not the boolean set by setComingSoon.
     */
    public String getIsComingSoon() {
        return IsComingSoon == null ? "" : IsComingSoon;
    }

    public void setIsComingSoon(String isComingSoon) {
        IsComingSoon = isComingSoon;
    }

    /**
     * Writes the boolean isComingSoon, a separate field from the String IsComingSoon, whose names
     * differ only in the case of the first letter.
     */
    public void setComingSoon(boolean isComingSoon) {
        this.isComingSoon = isComingSoon;
    }

    private boolean isComingSoon;

    /**
     * Returns the value under the key userRatings, separate from the average returned by
     * getRatings.
     */
    public String getuserRatings() {
        return userRatings == null ? "" : userRatings;
    }

    public void setuserRatings(String userRatings) {
        this.userRatings = userRatings;
    }
}
