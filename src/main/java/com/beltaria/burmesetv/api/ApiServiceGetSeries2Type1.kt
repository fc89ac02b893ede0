package com.beltaria.burmesetv.api
