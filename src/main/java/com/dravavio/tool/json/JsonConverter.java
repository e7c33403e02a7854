package com.dravavio.tool.json;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Static facade over one process-wide Converter; every static method delegates to whatever
 * getConverter returns at call time.
 */
public class JsonConverter
{
	/**
	 * Stays null until the first getConverter call or a setConverter call.
	 */
	private static Converter converter;
	
	
	public static abstract class Converter
	{
		/**
		 * Deserialize to T
		 */
		public abstract <T> T fromJson(String json, Type type) throws RuntimeException;
				
		/**
		 * Deserialize to List<T>, with T as the parameter
		 */
		public abstract <T> List<T> fromJsonArray(String json, Type type) throws RuntimeException;
		
		
		/**
		 * Convert json to Map<String, T>
		 */
		public abstract Map<String, Object> jsonToMap(String json, Type type);
		
		/**
		 * Serialize to Json
		 */
		public abstract String toJson(Object obj);
	}
	
	
	public static class DefaultConverter extends Converter
	{

		@Override
		public <T> T fromJson(String json, Type type) throws RuntimeException
		{
			return new Gson().fromJson(json, type);
		}

		@Override
		public <T> List<T> fromJsonArray(String json, final Type type) throws RuntimeException
		{
			// Builds List<type> at runtime so the codec gets the element type; a bare List.class
			// would lose it to erasure.
			ParameterizedType listType = new ParameterizedType()
			{
				
				@Override
				public Type[] getActualTypeArguments() 
				{
					return new Type[]{type};
				}
				
				@Override
				public Type getRawType() 
				{
					return List.class;
				}
				
				@Override
				public Type getOwnerType() 
				{
					// Null owner because List is a top-level type, not a nested one.
					return null;
				}
			};
			
			return new Gson().fromJson(json, listType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public Map<String, Object> jsonToMap(String json, final Type type)
		{
			// Same runtime-type trick with Map as the raw type; the codec is given String keys
			// and values of the type in type.
			ParameterizedType mapType = new ParameterizedType()
			{
				
				@Override
				public Type[] getActualTypeArguments()
				{
					
					return new Type[] { String.class, type };
				}
				
				@Override
				public Type getRawType()
				{
					return Map.class;
				}
				
				@Override
				public Type getOwnerType()
				{
					return null;
				}
			};
			return new Gson().fromJson(json, mapType);
		}
		
		
		
		@Override
		public String toJson(Object obj)
		{
			return new Gson().toJson(obj);
		}


		/**
		 * Private so the default can only be created through getConverter.
		 */
		private DefaultConverter()
		{
		}
		
	}
	
	
	/**
	 * Deserialize to T
	 */
	public static <T> T fromJson(String json, Type type) throws RuntimeException
	{
		return getConverter().fromJson(json, type);
	}
	
	/**
	 * Deserialize to List<T>, with T as the parameter
	 */
	public static <T> List<T> fromJsonArray(String json, Type type) throws RuntimeException
	{
		return getConverter().fromJsonArray(json, type);
	}
	
	
	/**
	 * Get the current converter, creating the default one if none is set
	 */
	public static Converter getConverter()
	{
		// Lazy default: setConverter called before the first use replaces it; once a custom
		// converter is set, no default is created.
		if (converter == null)
		{
			converter  = new DefaultConverter();
		}
		
		return converter;
	}
	
	
	/**
	 * Convert json to Map<String, T>
	 */
	public static Map<String, Object> jsonToMap(String json, Type type)
	{
		return getConverter().jsonToMap(json, type);
	}
	
	
	/**
	 * Set custom convert
	 */
	public static void setConverter(Converter customConverter)
	{
		// Passing null makes the next getConverter call fall back to a new DefaultConverter.
		converter = customConverter;
	}
	
	/**
	 * Serialize to Json
	 */
	public static String toJson(Object src)
	{
		return getConverter().toJson(src);
	}
}
