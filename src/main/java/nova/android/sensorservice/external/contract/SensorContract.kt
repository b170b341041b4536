/*
 * Collects the sensor module's shared constants: function ids, hex write packets, verify kinds,
 * wind levels, storage keys and per-function default unit codes. The function ids run from 1 to 19
 * with no gaps, FUNCTION_COUNT matches that, and each DefaultUnit code is its function id times
 * ten. Adding a function therefore means updating Function, the IntDef list, FUNCTION_COUNT, DbKey
 * and DefaultUnit together.
 */
package nova.android.sensorservice.external.contract

import androidx.annotation.IntDef

object SensorContract {
    const val FUNCTION_COUNT = 19
    /**
     * Negative, so it never collides with a function id or unit code in this object.
     */
    const val INVALID_VALUE = -1000

    object WritePacket {
        /**
         * Kept as hex text and paired per prefix as a temperature and a light entry; editing one
         * changes the exact bytes it represents.
         */
        const val JXBS_TEMPERTURE = "A00300010001CCBB"
        const val JXBS_LIGHT = "A003000700026CBB"
        const val NOVA_TEMPERATURE = "55aa82"
        const val NOVA_LIGHT = "55aa010280ff81"

        const val NH_TEMPERTURE = "15040000000132DE"
        const val NH_LIGHT = "0A040000000270B0"
    }

    object Verify {
        const val CRC = 0
        const val SUM = 1
    }
    object Function {
        @IntDef(WIND_SPEED, WIND_DIRECTION, CO2, PM2_5, PM10, PM100, SUNSHINE_DURATION, TEMPERATURE, SOIL_MOISTURE,
            HUMIDITY, UV_RADIATION, RAIN_FALL, SNOW_FALL, AIR_PRESSURE, NOISE, ENVIRONMENT_LIGHT,
            NEGATIVE_OXYGEN_ION_AMOUNT, SOIL_TEMPERATURE, SOIL_PH)
        /**
         * SOURCE retention drops the annotation after compilation, so nothing is checked at run
         * time.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class FunctionId


        /**
         * The ids are not declared in numeric order, but sorted they fill 1 to 19; for example,
         * CO2 is 1 and PM100 is 19.
         */
        const val WIND_SPEED = 8
        const val WIND_DIRECTION = 9
        const val CO2 = 1
        const val PM2_5 = 2
        const val PM10 = 3
        const val PM100 = 19
        const val SUNSHINE_DURATION = 17
        const val TEMPERATURE = 6
        const val SOIL_MOISTURE = 12
        const val SOIL_PH = 13
        const val HUMIDITY = 5
        const val UV_RADIATION = 16
        const val RAIN_FALL = 14
        const val SNOW_FALL = 15
        const val AIR_PRESSURE = 4
        const val NEGATIVE_OXYGEN_ION_AMOUNT = 18
        const val ENVIRONMENT_LIGHT = 10
        const val NOISE = 7
        const val SOIL_TEMPERATURE = 11


    }


    /**
     * Each constant's value equals the level number in its name, from 0 through 17.
     */
    object WindPower {
        const val WIND_POWER_0_LEVEL = 0
        const val WIND_POWER_1_LEVEL = 1
        const val WIND_POWER_2_LEVEL = 2
        const val WIND_POWER_3_LEVEL = 3
        const val WIND_POWER_4_LEVEL = 4
        const val WIND_POWER_5_LEVEL = 5
        const val WIND_POWER_6_LEVEL = 6
        const val WIND_POWER_7_LEVEL = 7
        const val WIND_POWER_8_LEVEL = 8
        const val WIND_POWER_9_LEVEL = 9
        const val WIND_POWER_10_LEVEL = 10
        const val WIND_POWER_11_LEVEL = 11
        const val WIND_POWER_12_LEVEL = 12
        const val WIND_POWER_13_LEVEL = 13
        const val WIND_POWER_14_LEVEL = 14
        const val WIND_POWER_15_LEVEL = 15
        const val WIND_POWER_16_LEVEL = 16
        const val WIND_POWER_17_LEVEL = 17
    }

    /**
     * Nineteen keys cover the sensor readings and CONNECT_SENSOR_CONFIG holds the connected-sensor
     * config; changing a string changes the key that values are stored under.
     */
    object DbKey {
        const val SENSOR_BRIGHTNESS = "sensor_brightness" //光照
        const val WIND_SPEED_MS = "wind_speed_ms" //风速
        const val WIND_DIRECTION = "wind_direction" //风向
        const val CARBON_PPM_DATA = "carbon_ppm_data" //二氧化碳
        const val PM2POINT5_UGM3 = "pm2point5_ugm3" //pm2.5
        const val PM10_UGM3 = "pm10_ugm3"
        const val SUNSHINE_DURATION = "sunshine_duration"
        const val TEMPERATURE = "temperature" //气温
        const val AIR_HUMIDITY = "air_humidity" //空气湿度
        const val UV_RADIATION = "uv_radiation"
        const val RAIN_FALL = "rain_fall"
        const val SNOW_FALL = "snow_fall"
        const val AIR_PRESSURE_PA = "air_pressure_pa" // 气压
        const val PM100_UGM3 = "pm100_ugm3"
        const val AIR_NOISE_DB = "air_noise_db" // 噪声分贝
        const val NEGATIVE_OXYGEN_ION_AMOUNT = "negative_oxygen_ion_amount" // 负氧离子
        const val SOIL_MOISTURE = "soil_moisture"
        const val SOIL_TEMPERATURE = "soil_temperature" // 土壤温度
        const val SOIL_PH = "soil_ph" // 土壤ph
        const val CONNECT_SENSOR_CONFIG = "connect_sensor_config" // 已连接传感器的配置
    }

    /**
     * 返回无效数据的默认单位
     */
    object DefaultUnit {
        /**
         * Each code is its function id times ten: WIND_SPEED, id 8, gives 80, and TEMPERATURE, id
         * 6, gives 60.
         */
        const val WIND_SPEED = 80 // m/s
        const val WIND_DIRECTION = 90 // N
        const val CO2 = 10 // ppm
        const val PM2_5 = 20 //ugm3
        const val PM10 = 30 //ugm3
        const val PM100 = 190 //ugm3
        const val SUNSHINE_DURATION = 170
        const val TEMPERATURE = 60
        const val SOIL_MOISTURE = 120
        const val SOIL_TEMPERATURE = 110
        const val SOIL_PH = 130
        const val HUMIDITY = 50
        const val UV_RADIATION = 160
        const val RAIN_FALL = 140
        const val SNOW_FALL = 150
        const val AIR_PRESSURE = 40 // pa 气压
        const val NEGATIVE_OXYGEN_ION_AMOUNT = 180 // 负氧离子
        const val ENVIRONMENT_LIGHT = 100 // 环境光照

        const val NOISE = 70 // 分贝

    }
}
