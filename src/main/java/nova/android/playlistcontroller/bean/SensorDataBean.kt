/*
 * Bundles one SensorResponseBean reading for each of nineteen environmental measurements, covering
 * air, wind, soil, precipitation and light, into a single immutable value filled by the
 * constructor alone.
 */
package nova.android.playlistcontroller.bean

import nova.android.sensorservice.external.bean.SensorResponseBean

/**
 * Every property is a private val, so code outside the class cannot read one reading by name. The
 * generated equals, hashCode and toString still use all nineteen, so two instances are equal only
 * when each pair of readings is equal under SensorResponseBean's own equals.
 */
data class SensorDataBean(private val carbon_ppm_data: SensorResponseBean,
                          private val pm2point5_ugm3: SensorResponseBean,
                          private val pm10_ugm3: SensorResponseBean,
                          private val air_pressure_pa: SensorResponseBean,
                          private val air_humidity: SensorResponseBean,
                          private val air_noise_db: SensorResponseBean,
                          private val wind_speed_ms: SensorResponseBean,
                          private val wind_direction: SensorResponseBean,
                          private val temperature: SensorResponseBean,
                          private val sensor_brightness: SensorResponseBean,
                          private val soil_temperature: SensorResponseBean,
                          private val soil_moisture: SensorResponseBean,
                          private val soil_ph: SensorResponseBean,
                          private val rain_fall: SensorResponseBean,
                          private val snow_fall: SensorResponseBean,
                          private val uv_radiation: SensorResponseBean,
                          private val sunshine_duration: SensorResponseBean,
                          private val negative_oxygen_ion_amount: SensorResponseBean,
                          private val pm100_ugm3: SensorResponseBean)
