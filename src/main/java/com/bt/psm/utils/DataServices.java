/*
 * Turns JSON responses, each wrapped in one root object, into app data models: a token,
 * coming-soon events, regions, menus, filtered event lists, venues and favorite venues. Most
 * methods unwrap the root object, map its content with Gson or by reading fields, then set display
 * fields such as view visibility, text color and distance before sorting. getMenus fills shared
 * maps and the all-codes string in StaticValues, and getVenues(JSONObject) reads and writes the
 * same eventTypes map. Some region methods read coordinates from the bundled regions.json asset,
 * and distances come from Utils.calculateDistance.
 */
package com.bt.psm.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.Build;
import android.view.View;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.EventListResponse;
import com.bt.psm.datamodels.FavoriteVenue;
import com.bt.psm.datamodels.FavoriteVenueListResponse;
import com.bt.psm.datamodels.Genre;
import com.bt.psm.datamodels.Language;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.datamodels.MenuListResponse;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.RegionListResponse;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.datamodels.VenueListResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A holder of static parsers with no fields of its own; the only shared state it touches lives in
 * StaticValues.
 */
public class DataServices {

	/**
	 * Reads the first element of the Token array under the root object and returns its Token
	 * string; a missing key or an empty array makes the JSON library throw JSONException rather
	 * than return null.
	 */
	public static String getToken(JSONObject jsonObject)
			throws JSONException {
		String strToken= null;
		JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
		JSONArray arrToken=head_object.getJSONArray("Token");
		JSONObject object = arrToken.getJSONObject(0);			
		strToken=object.getString("Token");
		return strToken;
	}

	/**
	 * Maps each entry of arrEvent to an Event with Gson and sets its display fields. A missing
	 * arrEvent gives an empty list, because the loop condition checks for null. Each entry is read
	 * twice, once through Gson and once as a raw JSONObject, since the IsComingSoon flag and the
	 * Seq value come from the raw JSON.
	 */
	public static ArrayList<Event> getComingSoon(JSONObject jsonObject, Context context) throws JSONException {
		ArrayList<Event> comingSoonList = new ArrayList<Event> ();
		JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
		Gson gson = new Gson();

		JSONArray eventArray = head_object.optJSONArray("arrEvent");

		for (int i = 0; eventArray != null && i < eventArray.length(); i++) {
			Event comingSoonEvent = gson.fromJson(eventArray.getJSONObject(i).toString(), Event.class);

			// Only a case-insensitive "Y" sets the coming-soon flag; a missing key gives an empty
			// string from optString, so the flag keeps its default.
			if(eventArray.getJSONObject(i).optString("IsComingSoon").equalsIgnoreCase("Y")) {
				comingSoonEvent.setComingSoon(true);
			}
			// The text color is looked up with the fixed style code MT, whatever the event's own
			// type, and then resolved to a color through the app resources.
			comingSoonEvent.setBookButtonStyle("MT");
			comingSoonEvent.setEventTitleTextColor(context.getResources().getColor(Utils.getEventTextColor(comingSoonEvent.getGenre(), "MT")));		
			comingSoonEvent.setEventLanguageText(comingSoonEvent.getLanguage());

			// A null, empty or "-" censor value hides the censor label; any other value shows it
			// with that text.
			if(comingSoonEvent.getEventCensor() == null || comingSoonEvent.getEventCensor().contentEquals("") || comingSoonEvent.getEventCensor().contentEquals("-"))
				comingSoonEvent.setEventCensorVisibility(View.GONE);
			else {
				comingSoonEvent.setEventCensorVisibility(View.VISIBLE);
				comingSoonEvent.setEventCensorText(comingSoonEvent.getEventCensor());
			}

			// The 3D badge test is a case-sensitive substring match, so a title containing "3d" in
			// lower case does not show it.
			if(comingSoonEvent.getEventTitle().contains("3D"))
				comingSoonEvent.setThreeDimentionVisibility(View.VISIBLE);
			else
				comingSoonEvent.setThreeDimentionVisibility(View.GONE);
			// Seq is read with getInt, so a missing or non-numeric Seq throws JSONException and
			// aborts the whole list.
			comingSoonEvent.setSequence(eventArray.getJSONObject(i).getInt("Seq"));	
			comingSoonList.add(comingSoonEvent);
		}

		return comingSoonList;

	}

	/**
	 * Flattens every array under the root object into Region items and tags each with the key it
	 * came from and that key's index. With removeDuplicates, an item equal to one already
	 * collected (as Region.equals decides) is folded into the first one as a sub-region, and its
	 * name is appended to that region's search string. Otherwise every row is kept.
	 */
	public static ArrayList<Region> getRegions(JSONObject jsonObject, boolean removeDuplicates, Context context)
			throws JSONException {

		ArrayList<Region> arlRegions = new ArrayList<Region>();
		JSONObject main_header = jsonObject.getJSONObject("BookMyShow");

		JSONArray arrNames = main_header.names();
		if (arrNames != null && arrNames.length() != 0) {
			// Keys are walked from last to first, so items from later keys are collected first,
			// while headerNo still holds the key's position in names().
			for (int headerIndex = arrNames.length() - 1; headerIndex >= 0; headerIndex--) {

				String resultName = arrNames.getString(headerIndex);

				// Every value under the root must be an array of region objects; any other value
				// type makes getJSONArray throw.
				JSONArray arrRegions = main_header.getJSONArray(resultName);
				for (int i = 0; i < arrRegions.length(); i++) {
					JSONObject object = arrRegions.getJSONObject(i);
					
					String subRegionCode = object.getString("SubRegionCode");
					String regionCode = object.getString("RegionCode");
					String regionName = object.getString("RegionName");
					String subRegionName = object.getString("SubRegionName");					

					Region region_item = new Region(regionCode, regionName,
							subRegionCode, subRegionName);
					region_item.headerName = resultName;
					region_item.headerNo = headerIndex;
					// Coordinates are copied only when both LAT and LONG are present and non-null;
					// otherwise the region keeps whatever its constructor set.
					if(!object.isNull("LAT") && !object.isNull("LONG")) {
						region_item.setLatitude(object.getString("LAT"));
						region_item.setLongitude(object.getString("LONG"));
					}

					if (removeDuplicates) {
						if (arlRegions.contains(region_item)) {
							Region region = arlRegions.get(arlRegions
									.indexOf(region_item));
							// The surviving region's search string becomes its toSearchString()
							// value plus a space and the new sub-region name, so sub-regions A
							// then B give "A B".
							region.setSearchString(region.toSearchString()
									+ " " + region_item.getSubRegionName());
							region.arlSubRegions.add(region_item);

						} else {
							// The first region seen for a key starts its search string with its
							// own sub-region name.
							region_item.setSearchString(region_item
									.getSubRegionName());
							arlRegions.add(region_item);
						}
					} else
						arlRegions.add(region_item);


				}
			}
		}

		ArrayList<Region> topRegions = new ArrayList<>();
		ArrayList<Region> otherRegions = new ArrayList<>();
		// The whole list is sorted with SortByAlphabetically before it is split, so both groups
		// keep that order.
		Collections.sort(arlRegions, new SortByAlphabetically());
		// Eleven fixed region codes, compared case-insensitively, go into the top group; every
		// other region goes to otherRegions.
		for(int i=0; i<arlRegions.size(); i++){
			if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("MUMBAI")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("NCR")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("HYD")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("AHD")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("CHD")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("CHEN")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("PUNE")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("KOLK")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("JAIP")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("KOCH")){
				topRegions.add(arlRegions.get(i));
			}else if(arlRegions.get(i).getRegionCode().equalsIgnoreCase("BANG")){
				topRegions.add(arlRegions.get(i));
			}else{
				otherRegions.add(arlRegions.get(i));
			}
		}

		// Above KITKAT, the top group is sorted again, the other regions are appended, and the
		// combined list is reversed. The result starts with the others in reverse order and ends
		// with the top regions. On KITKAT and below the order is top regions, then others, with no
		// reversal.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			Collections.sort(topRegions , new SortByAlphabetically());
			topRegions.addAll(otherRegions);
			Collections.reverse(topRegions);
		}else{
			topRegions.addAll(otherRegions);
		}

		return topRegions;
	}

	/**
	 * Loads the regions from the bundled regions.json, sets each region's distance from the given
	 * location, sorts them with Region's natural ordering and returns the first one if its
	 * distance is 500 or less. Every failure gives null: a missing asset, an unparsable
	 * coordinate, a null location or an empty list. A first region beyond the limit also gives
	 * null.
	 */
	public static Region getNearestRegion(Location location, Context context) {
		try {
			AssetManager assetManager = context.getAssets();
			InputStream is = assetManager.open("regions.json");

			// The whole asset is read in one call sized by available(), and the bytes are decoded
			// with the platform default charset.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String bufferString = new String(buffer);
			Gson gson = new Gson();
			RegionListResponse response = gson.fromJson(bufferString, RegionListResponse.class);
			ArrayList<Region> arlRegions = response.getRegions();

			// Distances are computed in float from the location's double coordinates and the
			// region's string coordinates; a null or non-numeric coordinate throws and ends the
			// search with null.
			for(Region region: arlRegions) {
				region.distance_from_nearest_location = Utils.calculateDistance((float) location.getLatitude(), (float) location.getLongitude(),
																				Float.valueOf(region.getLatitude()), Float.valueOf(region.getLongitude()));
			}

			Collections.sort(arlRegions);
	
			// get(0) on an empty list throws, and the catch below turns that into a null result.
			Region region = arlRegions.get(0);

			// only accept the nearest region if it is within a distance of 500
			if(region != null && region.distance_from_nearest_location <= 500) {
				// set isGpsLocation flag to true
				region.isGpsLocation = true;
				return region;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * This pulls out the coordinates of the previously selected region from the regions.json in the assets and maps them to it
	 *
	 * @param selected_region The currently selected region
	 * @param context the app context
	 * @return An updated region with the coordinates set
	 */
	public static Region updateRegionWithLocation(Region selected_region, Context context) {
		// A region matches only when both its region code and its sub-region code are equal; the
		// first match supplies the coordinates and ends the loop. If nothing matches or the read
		// fails, the region comes back unchanged, because the empty catch swallows every
		// exception.
		try {
			AssetManager assetManager = context.getAssets();
			InputStream is = assetManager.open("regions.json");

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String bufferString = new String(buffer);
			Gson gson = new Gson();
			RegionListResponse response = gson.fromJson(bufferString, RegionListResponse.class);
			ArrayList<Region> arlRegions = response.getRegions();

			for (Region region : arlRegions) {
				if (selected_region.getRegionCode().equals(region.getRegionCode()) &&
						selected_region.getSubRegionCode().equals(region.getSubRegionCode())) {
					selected_region.setLatitude(region.getLatitude());
					selected_region.setLongitude(region.getLongitude());

					break;
				}
			}
		} catch (Exception e) {}

		return selected_region;
	}
	
	/**
	 * Maps the root object to a MenuListResponse and builds a pipe-delimited string of active menu
	 * codes: menus A (active), B (inactive) and C (active) give "|A|C|". Records each code's list
	 * index and name in StaticValues, stores the code string as allMenuCodes and copies it into
	 * every menu's dataCode. Finally inserts a synthetic ALL menu at index 0 whose filter key is
	 * that string.
	 */
	public static ArrayList<Menu> getMenus(JSONObject jsonObject)
			throws JSONException {

		ArrayList<Menu> arlMenus = new ArrayList<Menu>();
		JSONObject main_header = jsonObject.getJSONObject("BookMyShow");

		String jsonText =  main_header.toString();
		Gson gson = new Gson();
		MenuListResponse response = gson.fromJson(jsonText, MenuListResponse.class);
		arlMenus = response.getMenus();
		String allCode="|";
		for(int i=0;i<arlMenus.size();i++)
		{
			String menuCode=arlMenus.get(i).getCode();
			// Blank codes are left out of the string but still go into the StaticValues lookups,
			// keyed by the blank code.
			if(menuCode.trim().length()!=0)
			{
				if(arlMenus.get(i).getStrActive().equalsIgnoreCase("Y"))
				{
					allCode+=menuCode+"|";
				}
			}
			// The recorded index is the position before the ALL menu is inserted, so it is one
			// less than the menu's final position in the returned list.
			StaticValues.eventTypes.put(menuCode, i);
			StaticValues.eventTypeNames.put(menuCode, arlMenus.get(i).getName());
		}

		StaticValues.allMenuCodes=allCode;
		Menu m = new Menu("ALL","ALL","ALL","Y","MF","","All",StaticValues.allMenuCodes);
		m.setFilterKey(allCode);
		for(Menu menu: arlMenus)
		{
			menu.dataCode=StaticValues.allMenuCodes;
			// Blank codes become FT only after the lookups were filled, so those lookups keep the
			// blank key.
			if(menu.getCode().trim().length()==0)
				menu.setCode("FT");
		}
		arlMenus.add(0, m);
		return arlMenus;

	}

	/**
	 * Returns three lists: the events that pass the menu filter, one copy per event date, and one
	 * copy per venue. Sort headers and filter items are built first: Genre items for menus CT, SP
	 * and FT, Language items for the others. The loop then collects the distinct languages, or
	 * every genre, of the kept events, and marks the ones named in the saved preference filter as
	 * unselected. Any exception gives null, including a null selected_menu when isFromVenue is
	 * false.
	 */
	public static ArrayList<ArrayList<Event>> getEvents(JSONObject jsonObject,
															   Menu selected_menu, Region currentRegion,
															   float latitude, float longitude, int sortOption, Context context, boolean isFromVenue,
															   BMSPreferences preferences) throws JSONException {

		ArrayList<Event> arlEvents = null;
		ArrayList<Language> languages = null;
		ArrayList<Genre> genresList = null;
		try {
			arlEvents = new ArrayList<Event>();
			ArrayList<Event> finalEvents = new ArrayList<Event>();
			ArrayList<Event> finalVenues = new ArrayList<Event>();
			languages = new ArrayList<Language>();
			ArrayList<Language> eventLanguage = new ArrayList<Language>();
			final String languageFilter = preferences.getLanguageFileter(selected_menu);
			boolean isSelected = false;
			ArrayList<Genre> orgGenresList= new ArrayList<Genre>();
			JSONObject main_header = jsonObject.getJSONObject("BookMyShow");

			String jsonText =  main_header.toString();
			Gson gson = new Gson();
			EventListResponse response = gson.fromJson(jsonText, EventListResponse.class);
			ArrayList<Event> Events = response.getEvents();


			genresList = new ArrayList<Genre>();
			Logger.i("sortOption", "sort:"+sortOption);
			if(!isFromVenue) {
				// Four headers are built: indexes 0 to 2 are sort choices whose selected flag
				// matches sortOption, and index 3 is the Genre or Language heading, created with
				// header id 1 and never selected. A sortOption outside 0 to 2 selects none.
				for (int i = 0; i <=3; i++) {
					isSelected = false;
					if (selected_menu.getCode().equalsIgnoreCase("CT") || selected_menu.getCode().equalsIgnoreCase("SP") || selected_menu.getCode().equalsIgnoreCase("FT")) {

						if (i == 0) {
							if (sortOption == 0) {
								isSelected = true;
							}
							Genre genre = new Genre(context.getString(R.string.popular), isSelected, 0);
							orgGenresList.add(genre);
						} else if (i == 1) {
							if (sortOption == 1) {
								isSelected = true;
							}
							Genre genre = new Genre(context.getString(R.string.location), isSelected, 0);
							orgGenresList.add(genre);
						} else if (i == 2) {
							if (sortOption == 2) {
								isSelected = true;
							}
							Genre genre = new Genre(context.getString(R.string.date), isSelected, 0);
							orgGenresList.add(genre);
						} else if (i == 3) {
							Genre genre = new Genre(context.getString(R.string.genre), false, 1);
							orgGenresList.add(genre);
						}
					} else {


						if (i == 0) {
							if (sortOption == 0) {
								isSelected = true;
							}
							Language language = new Language(context.getString(R.string.popular), isSelected, 0);
							languages.add(language);
						} else if (i == 1) {
							if (sortOption == 1) {
								isSelected = true;
							}
							Language language = new Language(context.getString(R.string.location), isSelected, 0);
							languages.add(language);
						} else if (i == 2) {
							if (sortOption == 2) {
								isSelected = true;
							}
							// Only the MT menu labels the third sort choice Alphabetical; the
							// other non-genre menus label it Date.
							if (selected_menu.getCode().equalsIgnoreCase("MT")) {
								Language language = new Language(context.getString(R.string.alphabetical), isSelected, 0);
								languages.add(language);
							} else {
								Language language = new Language(context.getString(R.string.date), isSelected, 0);
								languages.add(language);
							}
						} else if (i == 3) {
							Language language = new Language(context.getString(R.string.language), false, 1);
							languages.add(language);
						}
					}
				}
			}
			for (int i = 0; i < Events.size(); i++) {
				Event objEvent = (Event) Events.get(i);
				objEvent.setBookButtonStyle("MT");
				objEvent.setEventTitleTextColor(context.getResources().getColor(Utils.getEventTextColor(objEvent.getGenre(), "MT")));		
				objEvent.setEventLanguageText(objEvent.getLanguage());
				if(objEvent.getEventCensor() == null || objEvent.getEventCensor().contentEquals("") || objEvent.getEventCensor().contentEquals("-"))
					objEvent.setEventCensorVisibility(View.GONE);
				else {
					objEvent.setEventCensorVisibility(View.VISIBLE);
					objEvent.setEventCensorText(objEvent.getEventCensor());
				}

				if(objEvent.getEventTitle().contains("3D"))
					objEvent.setThreeDimentionVisibility(View.VISIBLE);
				else
					objEvent.setThreeDimentionVisibility(View.GONE);
				// For any menu other than ALL, events whose type is not contained in the menu's
				// filter key are skipped before any display work is kept.
				if (selected_menu == null || selected_menu.getCode().equalsIgnoreCase("ALL")) {
					// do nothing
				} else {
					if (!selected_menu.getFilterKey().contains(objEvent.getEventType())) {
						continue;
					}
				}
				// The FT menu also keeps only events with at least one comma-separated genre
				// contained in the menu's tags. If reading the genres throws, for example on a
				// null genre, the exception is swallowed and the event is kept.
				if (selected_menu != null
						&& selected_menu.getCode().equalsIgnoreCase("FT")) {
					boolean foundevent = false;
					try {
						String genreCodes = objEvent.getGenre();

						String[] arrGenres = genreCodes.split(",");
						for (String string : arrGenres) {
							if (selected_menu.getTags().contains(string)) {
								foundevent = true;
								break;
							}
						}
						if (!foundevent)
							continue;
					} catch (Exception ex) {

					}
				}
				// Kept events take the selected menu's code as their type, unless the menu is ALL
				// or its code is blank, so the MT and global checks below see the menu code.
				if (selected_menu != null
						&& !selected_menu.getCode().equalsIgnoreCase("ALL")) {
					if (selected_menu.getCode().trim().length() != 0)
						objEvent.setEventType(selected_menu.getCode());
				}


				// The sequence is the event's index in the unfiltered response, so skipped events
				// leave gaps, as in 0, 2, 5.
				objEvent.setSequence(i);

				if(objEvent.getGenre() != null) {
					String genre = objEvent.getGenre();
					// Genre text is reformatted from "A,B" to "A, B".
					genre = genre.replaceAll(",", ", ");
					objEvent.setGenre(genre);
				}

				// Venue distances are filled and the venues sorted through the list overload of
				// getVenues before any venue copies read them.
				ArrayList<Venue> venues = getVenues(objEvent.getVenues(), currentRegion, latitude, longitude);
				objEvent.setVenues(venues);
				try {
					Logger.i("eventName", "name:"+objEvent.getEventName());
				}catch (Exception e1)
				{
					e1.printStackTrace();
				}
				arlEvents.add(objEvent);
				ArrayList<EventDate> eventDates = objEvent.getDates();
				ArrayList<Venue> eventVenues = objEvent.getVenues();
				// Date copies are made for every non-null menu except MT. Each copy's header is
				// the date text, and its filter sequence is the show-date code parsed as an int,
				// so a non-numeric code throws and the whole method returns null.
				if(selected_menu!=null && !selected_menu.getCode().equalsIgnoreCase("MT"))
				{
					for (EventDate eventDate : eventDates) {
						Logger.i("eventDate", "eventName:"+objEvent.getEventName()+"date:" + eventDate.getHeaderDate());
						Event event = Event.getInstance(objEvent);
						event.setHeaderText(eventDate.getHeaderDate());
						event.setSelectedEventDate(eventDate);
						event.setVenueDistance("");
						event.setGenreArray(objEvent.getGenreArray());
						event.setFilterTypeSeq(Integer.parseInt(eventDate.getShowDateCode()));

						// Global events whose type is not MT get a location label. The format with
						// an empty argument gives the marker symbol and a space; each venue's
						// region name is then appended with ", " and the final separator is
						// trimmed. Regions X and Y give the marker followed by "X, Y".
						if(!objEvent.getEventType().equalsIgnoreCase("MT") && objEvent.getIsGlobal().equalsIgnoreCase("Y")) {
							String formatter = "\u2316 %s";
							String title = String.format(Locale.US, formatter, "");

							if(objEvent.getVenues() != null && objEvent.getVenues().size() > 0) {
								for (Venue venue : objEvent.getVenues())
									title += venue.getRegionName() + ", ";

								title = title.substring(0, title.length() - 2);
								event.setGlobalRegionName(title);
							}
						}

						finalEvents.add(event);
					}
				}
					// Venue copies are made for every menu, one per venue in sorted order; the
					// filter sequence is the venue code's hashCode, which can be negative.
					for (Venue eventVenue : eventVenues) {
						Event event = Event.getInstance(objEvent);
						event.setHeaderText(eventVenue.getVenueName());
						event.setVenueDistance(eventVenue.getDistanceWithUnit());
						event.setDistance(eventVenue.getDistance());
						event.setFilterTypeSeq(eventVenue.getVenueCode().hashCode());
						event.setGenreArray(objEvent.getGenreArray());
						event.setSelectedVenue(eventVenue);

						// A venue copy's label holds only that venue's region.
						if(!objEvent.getEventType().equalsIgnoreCase("MT") && objEvent.getIsGlobal().equalsIgnoreCase("Y")) {
							String formatter = "\u2316 %s";
							String title = String.format(Locale.US, formatter, "");

							title += eventVenue.getRegionName() + ", ";

							title = title.substring(0, title.length() - 2);
							event.setGlobalRegionName(title);
						}

						finalVenues.add(event);
					}

				// The original event gets the same combined region label as the date copies.
				if(!objEvent.getEventType().equalsIgnoreCase("MT") && objEvent.getIsGlobal().equalsIgnoreCase("Y")) {
					String formatter = "\u2316 %s";
					String title = String.format(Locale.US, formatter, "");

					if(objEvent.getVenues() != null && objEvent.getVenues().size() > 0) {
						for (Venue venue : objEvent.getVenues())
							title += venue.getRegionName() + ", ";

						title = title.substring(0, title.length() - 2);
						objEvent.setGlobalRegionName(title);
					}
				}

				// When isFromVenue is true, no headers or filter items are built, so the first
				// event later receives empty language and genre lists.
				if(!isFromVenue) {
					// The saved filter is a comma-separated list; items matching an entry are
					// marked unselected, and an empty filter leaves every item selected because of
					// the length check.
					String[] lang = languageFilter.split(",");
					if (selected_menu.getCode().equalsIgnoreCase("CT") || selected_menu.getCode().equalsIgnoreCase("SP") || selected_menu.getCode().equalsIgnoreCase("FT")) {
						// Every genre of every kept event is added here, duplicates included; the
						// HashSet below removes duplicates through Genre's equals and hashCode.
						for (int cnt = 0; cnt < objEvent.getGenreArray().length; cnt++) {
							Genre genre = new Genre();
							genre.setSelected(true);
							genre.setHeaderId(1);
							genre.setGenre(objEvent.getGenreArray()[cnt]);

							String genreCode = objEvent.getGenreArray()[cnt].trim();
							Logger.i("genreAdded", "genre:" + genreCode);
							for (int j = 0; j < lang.length; j++) {
								Logger.i("genre", "genre:" + lang[j]);
								if (languageFilter.length() > 0 && lang[j].equalsIgnoreCase(genreCode)) {
									genre.setSelected(false);
								}
							}
							genresList.add(genre);
						}
					} else {
						Language language = new Language();
						language.setHeaderId(1);
						boolean langHasExist = false;
						// Languages are lower-cased and trimmed before comparison, and only the
						// first event with a given language adds an item.
						String lang_code = objEvent.getLanguage().toLowerCase(Locale.US).trim();

						language.setSelected(true);
						for (int j = 0; j < lang.length; j++) {
							if (languageFilter.length() > 0 && lang[j].equalsIgnoreCase(lang_code)) {
								language.setSelected(false);
							}
						}
						if (eventLanguage.size() == 0) {
							language.setLanguage(lang_code);
							eventLanguage.add(language);
						} else {
							langHasExist = false;
							for (int k = 0; k < eventLanguage.size(); k++) {
								if (lang_code.equalsIgnoreCase(eventLanguage.get(k).getLanguage())) {
									langHasExist = true;
									break;
								}
							}
							if (!langHasExist) {
								language.setLanguage(lang_code);
								eventLanguage.add(language);
							}

						}
					}
				}
			}

			// The HashSet drops duplicate genres but loses their order, so the genre list is
			// sorted again before it is attached.
			HashSet<Genre> hs = new HashSet<Genre>();
			hs.addAll(genresList);
			ArrayList<Genre> tempList = new ArrayList<>(hs);
			Logger.i("genreSize", "genreSize:"+tempList.size());
			Logger.i("events_size", "ds:"+arlEvents.size());


			// All three event lists are sorted with Event's natural ordering, so the returned
			// order can differ from the order in the response.
			Collections.sort(arlEvents);
			Collections.sort(finalEvents);
			Collections.sort(finalVenues);
			ArrayList<ArrayList<Event>> events = new ArrayList<ArrayList<Event>>();
			Collections.sort(eventLanguage);
			// The sorted distinct languages follow the four header items, so the list holds the
			// headers first and then one item per language.
			languages.addAll(languages.size(), eventLanguage);
			// The sort and filter headers travel on the first event only; with no events left
			// after filtering, the method returns three empty lists.
			if (arlEvents.size() > 0)
				arlEvents.get(0).setUniqueLanguaes(languages);

			Collections.sort(tempList);
			Logger.i("genreSize", "size:"+orgGenresList.size());
			// In the same way, the sorted distinct genres are appended after the four genre header
			// items.
			orgGenresList.addAll(orgGenresList.size(), tempList);
			Logger.i("genreSize", "size:"+orgGenresList.size());
			if (arlEvents.size() > 0)
				arlEvents.get(0).setGenreList(orgGenresList);

			// The result order is fixed: index 0 holds the filtered events, 1 the per-date copies
			// and 2 the per-venue copies.
			events.add(arlEvents);
			Logger.i("final_date_events", "dateWise:"+finalEvents.size());
			events.add(finalEvents);
			events.add(finalVenues);
			Logger.i("events_size", "ds:"+arlEvents.size());
			return events;
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Sets each venue's distance and sorts the given list in place, returning the same list. The
	 * origin is the given coordinates when both are non-zero, and the current region's coordinates
	 * otherwise. A venue with a zero latitude or longitude gets -1, and so does any parse failure,
	 * such as a null or non-numeric coordinate or a region without coordinates.
	 */
	public static ArrayList<Venue> getVenues(ArrayList<Venue> arlVenues,
			Region currentRegion, float lat1, float long1) throws JSONException {


		for (Venue objVenue : arlVenues) {
			try {
				float latV = Float.valueOf(objVenue.getVenueLatitude());
				float longV = Float.valueOf(objVenue.getVenueLongitude());

				float distance = 0;
				if (lat1 != 0 && long1 != 0) {
					if (latV != 0 && longV != 0) {
						distance = Utils.calculateDistance(lat1, long1, latV,
								longV);
					}else
						distance=-1;

					objVenue.setDistance(distance);
				} else {
					// no user location: measure from the current region instead
					if (latV != 0 && longV != 0) {
						distance = Utils.calculateDistance(Float.valueOf(currentRegion.getLatitude()),
								Float.valueOf(currentRegion.getLongitude()), latV, longV);
					}else
						distance=-1;
					objVenue.setDistance(distance);
				}

			} catch (Exception e) {
				objVenue.setDistance(-1);
			}
		}
		Collections.sort(arlVenues);
		return arlVenues;

	}
	
	/**
	 * Parses the venue list from the root object, sets each venue's type sequence and distance,
	 * and returns the venues with a positive distance sorted first, followed by the rest in
	 * response order. There is no region fallback here: without user coordinates every venue gets
	 * -1 and lands in the unsorted tail.
	 */
	public static ArrayList<Venue> getVenues(JSONObject jsonObject,
			Region currentRegion, float lat1, float long1) throws JSONException {

		ArrayList<Venue> arlVenues = new ArrayList<>();
		JSONObject main_header = jsonObject.getJSONObject("BookMyShow");

		String jsonText =  main_header.toString();
		Gson gson = new Gson();
		VenueListResponse response = gson.fromJson(jsonText, VenueListResponse.class);
		ArrayList<Venue> Venues = response.getVenues();

		ArrayList<Venue> noDistanceVenues = new ArrayList<>();

		for (Venue objVenue : Venues) {
			System.out.println("objVenue.getVenueType()"+objVenue.getVenueType());
			if(objVenue.getVenueType().contains("\\|"))
			{
				String[] strings=null;
				try

				{
					strings=objVenue.getVenueType().split("\\|");

					objVenue.VenueTypeCode=strings[1];
				}catch (Exception e) {
					objVenue.VenueTypeCode="MT";
					e.printStackTrace();
				}
			}
			System.out.println("objVenue.getVenueType()"+objVenue.VenueTypeCode);
			System.out.println("objVenue.VenueTypeCode"+objVenue.VenueTypeCode);
			objVenue.VenueTypeCode="MT";
			// MT is stored with sequence 1 in the shared StaticValues.eventTypes, replacing any
			// index getMenus stored for it, and the venue's type sequence is then read from that
			// map.
			StaticValues.eventTypes.put("MT", 1);
			if(!StaticValues.eventTypes.containsKey(objVenue.VenueTypeCode))
			{
				objVenue.VenueTypeSequence=StaticValues.eventTypes.get("MT");
			}else
				objVenue.VenueTypeSequence=StaticValues.eventTypes.get(objVenue.VenueTypeCode);

			try {
				float latV = Float.valueOf(objVenue.getVenueLatitude());
				float longV = Float.valueOf(objVenue.getVenueLongitude());

				float distance = 0;
				if (lat1 != 0 && long1 != 0) {
					if (latV != 0 && longV != 0) {
						distance = Utils.calculateDistance(lat1, long1, latV,
								longV);
					}else
						distance=-1;

					objVenue.setDistance(distance);
				} else {
					distance=-1;
					objVenue.setDistance(distance);
				}

			} catch (Exception e) {
				objVenue.setDistance(-1);
				e.printStackTrace();
			}

			// Only a strictly positive distance counts as measured; a distance of zero and -1 both
			// go to the tail.
			if(objVenue.getDistance() > 0)
				arlVenues.add(objVenue);
			else
				noDistanceVenues.add(objVenue);
		}
		Collections.sort(arlVenues);
		arlVenues.addAll(noDistanceVenues);
		return arlVenues;

	}

	/**
	 * Parses favorite venues and computes each distance like the list overload of getVenues, then
	 * builds a Venue from each favorite's id, name, coordinates, address, type, legends and
	 * distance, sets the region codes, and returns the list sorted. Here a parse failure sets the
	 * distance to 0 rather than -1.
	 */
	public static ArrayList<Venue> getFavoriteVenues(JSONObject jsonObject,
											 Region currentRegion, float lat1, float long1) throws JSONException {

		ArrayList<Venue> arlVenues = new ArrayList<>();
		JSONObject main_header = jsonObject.getJSONObject("BookMyShow");

		String jsonText =  main_header.toString();
		Gson gson = new Gson();
		FavoriteVenueListResponse response = gson.fromJson(jsonText, FavoriteVenueListResponse.class);
		ArrayList<FavoriteVenue> Venues = response.getVenues();

		for (FavoriteVenue objVenue : Venues) {
			// Colons in the type string become pipes before the Venue is built, so "A:B" turns
			// into "A|B".
			objVenue.setVenue_strType(objVenue.getVenue_strType().replace(":", "|"));

			try {
				float latV = Float.valueOf(objVenue.getVenue_fltLatitude());
				float longV = Float.valueOf(objVenue.getVenue_fltLongitude());

				float distance = 0;
				if (lat1 != 0 && long1 != 0) {
					if (latV != 0 && longV != 0) {
						distance = Utils.calculateDistance(lat1, long1, latV,
								longV);
					}else
						distance=-1;

					objVenue.setDistance(distance);
				} else {
					if (latV != 0 && longV != 0) {
						distance = Utils.calculateDistance(Float.valueOf(currentRegion.getLatitude()),
								Float.valueOf(currentRegion.getLongitude()), latV, longV);
					}else
						distance=-1;
					objVenue.setDistance(distance);
				}

			} catch (Exception e) {
				objVenue.setDistance(0);
				e.printStackTrace();
			}

			Venue venue= new Venue("",objVenue.getVenue_strid(),objVenue.getVenue_strName() ,objVenue.getVenue_fltLatitude(),objVenue.getVenue_fltLongitude(),objVenue.getVenue_strAddress(),objVenue.getVenue_strType(),objVenue.getVenue_strLegends(),"",null,objVenue.getDistance(),objVenue.getDistanceWithUnit(),"",0,"","","","");
			venue.setRegionCode(objVenue.getRegion_strCode());
			venue.setSubRegionCode(objVenue.getSubRegion_strCode());
				arlVenues.add(venue);

		}
		Collections.sort(arlVenues);
		return arlVenues;

	}
}
